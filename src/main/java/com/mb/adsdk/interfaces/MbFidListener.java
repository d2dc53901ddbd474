/*
 * Single callback that receives the OAID string, which DeviceUtils.getOaid finds or fetches.
 */
package com.mb.adsdk.interfaces;

public interface MbFidListener {
    void success(String oaid);
}
