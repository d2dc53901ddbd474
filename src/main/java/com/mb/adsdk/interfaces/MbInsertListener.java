/*
 * Callback for an ad being cached, shown, failing with an error, or dismissed.
 */
package com.mb.adsdk.interfaces;

public interface MbInsertListener {
    void onAdCache();
    void onAdShow();
    void onAdError(final int code, final String message);
    void onAdDismiss();
}
