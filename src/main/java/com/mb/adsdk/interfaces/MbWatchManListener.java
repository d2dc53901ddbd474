package com.mb.adsdk.interfaces;

/**
 * Receives the result of the device check: true when the device may watch the ad.
 */
public interface MbWatchManListener {
    void result(Boolean success);
}
