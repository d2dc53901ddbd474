/*
 * Callback for an ad that hands over its view and data, reports that it was shown, or reports an
 * error.
 */
package com.mb.adsdk.interfaces;

import android.view.View;

public interface MbDrawListener {
    void onAdLoad(View view,Object adData);
    void onAdShow();
    void onAdError(final int code, final String message);
}
