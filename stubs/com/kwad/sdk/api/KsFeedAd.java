// Stand-in for the Kuaishou (KS) ad SDK: plain behaviour for the project's code, not the real SDK.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.concurrent.atomic.AtomicBoolean;

public class KsFeedAd {

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onDislikeClicked();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();
    }

    public interface AdRenderListener {
        void onAdRenderSuccess(View view);

        void onAdRenderFailed(int code, String msg);
    }

    final long posId;
    private final AtomicBoolean shown = new AtomicBoolean(false);
    private volatile AdInteractionListener listener;
    private KsAdVideoPlayConfig videoPlayConfig;

    KsFeedAd(long posId) {
        this.posId = posId;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * The video config is stored but never read in this stub, so it has no effect on playback.
     */
    public void setVideoPlayConfig(KsAdVideoPlayConfig videoPlayConfig) {
        this.videoPlayConfig = videoPlayConfig;
    }

    /**
     * getECPM is fixed at 100 in this stub, whereas the real SDK reports the price of the ad it
     * loaded.
     */
    public int getECPM() {
        return 100;
    }

    public int getInteractionType() {
        return 2;
    }

    // Renders with the context given to KsAdSDK.init.
    public void render(final AdRenderListener renderListener) {
        KsAdSDK.post(() -> {
            Context ctx = KsAdSDK.context();
            if (ctx == null) {
                renderListener.onAdRenderFailed(40002, "sdk not initialised");
                return;
            }
            renderListener.onAdRenderSuccess(getFeedView(ctx));
        });
    }

    // The view reports the show once (on the main looper), a click when clicked and a dislike
    // when its corner label is clicked.
    public View getFeedView(Context context) {
        Context ctx = context != null ? context : KsAdSDK.context();
        if (ctx == null) {
            return null;
        }
        FrameLayout view = KsAdSDK.adView(ctx, "Kuaishou feed ad " + posId);
        view.setOnClickListener(v -> {
            AdInteractionListener l = listener;
            if (l != null) {
                l.onAdClicked();
            }
        });
        KsAdSDK.cornerLabel(view, "\u00d7").setOnClickListener(v -> {
            AdInteractionListener l = listener;
            if (l != null) {
                l.onDislikeClicked();
            }
        });
        if (shown.compareAndSet(false, true)) {
            KsAdSDK.post(() -> {
                AdInteractionListener l = listener;
                if (l != null) {
                    l.onAdShow();
                }
            });
        }
        return view;
    }
}
