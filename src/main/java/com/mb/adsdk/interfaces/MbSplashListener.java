package com.mb.adsdk.interfaces;

/**
 * Callbacks for load, show, dismiss and error of a splash ad.
 */
public interface MbSplashListener {
    void onAdLoad();

    void onAdShow();

    void onAdDismiss();

    void onAdError(final int code, final String message);
}
