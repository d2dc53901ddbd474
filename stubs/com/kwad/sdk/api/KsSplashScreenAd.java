// Stand-in for the Kuaishou (KS) ad SDK: plain behaviour for the project's code, not the real SDK.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.concurrent.atomic.AtomicBoolean;

public class KsSplashScreenAd {

    public interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowError(int code, String msg);

        void onAdShowEnd();

        void onAdShowStart();

        void onSkippedAd();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();

        void onDownloadTipsDialogCancel();
    }

    static final long SHOW_MILLIS = 1000;

    final long posId;

    KsSplashScreenAd(long posId) {
        this.posId = posId;
    }

    public int getECPM() {
        return 100;
    }

    public boolean isAdEnable() {
        return true;
    }

    // The view reports its show on the main looper once made, a click when clicked, and its end
    // after SHOW_MILLIS unless its skip label was clicked first.
    public View getView(Context context, final SplashScreenAdInteractionListener listener) {
        Context ctx = context != null ? context : KsAdSDK.context();
        if (ctx == null) {
            return null;
        }
        FrameLayout view = KsAdSDK.adView(ctx, "Kuaishou splash ad " + posId);
        if (listener == null) {
            return view;
        }
        final AtomicBoolean ended = new AtomicBoolean(false);
        view.setOnClickListener(v -> listener.onAdClicked());
        TextView skip = KsAdSDK.cornerLabel(view, "Skip");
        skip.setOnClickListener(v -> {
            if (ended.compareAndSet(false, true)) {
                listener.onSkippedAd();
            }
        });
        KsAdSDK.post(listener::onAdShowStart);
        KsAdSDK.postDelayed(() -> {
            if (ended.compareAndSet(false, true)) {
                listener.onAdShowEnd();
            }
        }, SHOW_MILLIS);
        return view;
    }
}
