// Stand-in for the Kuaishou (KS) ad SDK: plain behaviour for the project's code, not the real SDK.
package com.kwad.sdk.api;

import android.app.Activity;

public class KsFullScreenVideoAd {

    public interface FullScreenVideoAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onSkippedVideo();
    }

    final long posId;
    private volatile FullScreenVideoAdInteractionListener listener;
    private volatile boolean shown;

    KsFullScreenVideoAd(long posId) {
        this.posId = posId;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public int getECPM() {
        return 100;
    }

    public boolean isAdEnable() {
        return !shown;
    }

    // One viewing: start, click, end, close.
    public void showFullScreenVideoAd(Activity activity, KsVideoPlayConfig config) {
        // The activity and config are ignored: no page opens, and the listener gets the whole
        // sequence in one posted task.
        shown = true;
        KsAdSDK.post(() -> {
            FullScreenVideoAdInteractionListener l = listener;
            if (l == null) {
                return;
            }
            l.onVideoPlayStart();
            l.onAdClicked();
            l.onVideoPlayEnd();
            l.onPageDismiss();
        });
    }
}
