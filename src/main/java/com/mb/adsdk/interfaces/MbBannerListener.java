package com.mb.adsdk.interfaces;

import android.view.View;

/**
 * Callbacks for load, show, dismiss and error of a banner ad.
 */
public interface MbBannerListener {
    void onAdLoad(View view);

    void onAdShow();

    void onAdDismiss(View view);

    void onAdError(final int code, final String message);
}
