/*
 * Single callback that reports one boolean outcome through success(isSuccess).
 */
package com.mb.adsdk.interfaces;

public interface MbInitAdListener {
    void success(boolean isSuccess);
}
