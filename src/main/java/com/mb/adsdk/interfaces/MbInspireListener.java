/*
 * Callback for an ad's cache, show and reward events, errors that carry an error type, and
 * dismissal with a reward flag.
 */
package com.mb.adsdk.interfaces;

public interface MbInspireListener {
    void onAdCache();

    void onAdShow();

    void onAdReward();

    void onAdError(final int code, final String message, final int errorType);

    void onAdDismiss(final Boolean isReward);
}
