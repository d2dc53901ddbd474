/*
 * Callback for an ad view being loaded, dismissed, shown with a float price, or failing with an
 * error.
 */
package com.mb.adsdk.interfaces;

import android.view.View;

public interface MbFlowListener {
    void onAdLoad(View view);

    void onAdDismiss(View view);

    void onAdShow(View view,float price);

    void onAdError(final int code, final String message);
}
