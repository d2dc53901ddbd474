/*
 * Single callback that reports one boolean flag, passed as enabled.
 */
package com.mb.adsdk.interfaces;

public interface MbHasAdsListener {
    void onHasAds(boolean enabled);
}
