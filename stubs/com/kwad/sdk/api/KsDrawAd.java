// Stand-in for the Kuaishou (KS) ad SDK: plain behaviour for the project's code, not the real SDK.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import java.util.concurrent.atomic.AtomicBoolean;

public class KsDrawAd {

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onVideoPlayStart();

        void onVideoPlayPause();

        void onVideoPlayResume();

        void onVideoPlayEnd();

        void onVideoPlayError();
    }

    final long posId;
    private final AtomicBoolean shown = new AtomicBoolean(false);
    private volatile AdInteractionListener listener;

    KsDrawAd(long posId) {
        this.posId = posId;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public int getECPM() {
        return 100;
    }

    public int getInteractionType() {
        return 2;
    }

    // The view reports the show and video start once (on the main looper) and a click when
    // clicked.
    public View getDrawView(Context context) {
        Context ctx = context != null ? context : KsAdSDK.context();
        if (ctx == null) {
            return null;
        }
        View view = KsAdSDK.adView(ctx, "Kuaishou draw ad " + posId);
        view.setOnClickListener(v -> {
            AdInteractionListener l = listener;
            if (l != null) {
                l.onAdClicked();
            }
        });
        if (shown.compareAndSet(false, true)) {
            KsAdSDK.post(() -> {
                AdInteractionListener l = listener;
                if (l != null) {
                    l.onAdShow();
                    l.onVideoPlayStart();
                }
            });
        }
        return view;
    }
}
