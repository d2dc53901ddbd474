// Stand-in for the Kuaishou (KS) ad SDK: plain behaviour for the project's code, not the real SDK.
package com.kwad.sdk.api;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class KsNativeAd {

    public interface AdInteractionListener {
        void onAdClicked(View view, KsNativeAd ad);

        void onAdShow(KsNativeAd ad);

        boolean handleDownloadDialog(DialogInterface.OnClickListener listener);

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();
    }

    private static final String URL_BASE = "https://stub.invalid/ks/";

    final long posId;
    private final AtomicBoolean shown = new AtomicBoolean(false);

    KsNativeAd(long posId) {
        this.posId = posId;
    }

    public int getECPM() {
        return 100;
    }

    public int getInteractionType() {
        return 2;
    }

    /**
     * In this stub, every text and image below is fixed or built from posId, not taken from a
     * served ad.
     */
    public String getProductName() {
        return "Kuaishou product " + posId;
    }

    public String getAppName() {
        return "Kuaishou app";
    }

    public String getAdDescription() {
        return "Kuaishou native ad " + posId;
    }

    public String getActionDescription() {
        return "View";
    }

    public String getAppIconUrl() {
        return URL_BASE + "icon.png";
    }

    public List<KsImage> getImageList() {
        List<KsImage> images = new ArrayList<>();
        images.add(new KsImage(URL_BASE + "image.png", 1280, 720));
        return images;
    }

    public KsImage getVideoCoverImage() {
        return new KsImage(URL_BASE + "cover.png", 1280, 720);
    }

    public String getAdSourceLogoUrl(int darkMode) {
        return URL_BASE + "logo.png";
    }

    // Reports the show once (on the main looper) and a click when any of clickViews is clicked.
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, final AdInteractionListener listener) {
        // A null listener leaves the views unwired; the container is ignored here, so only
        // clickViews receive clicks.
        if (listener == null) {
            return;
        }
        if (clickViews != null) {
            for (View view : clickViews) {
                if (view != null) {
                    view.setOnClickListener(v -> listener.onAdClicked(v, this));
                }
            }
        }
        if (shown.compareAndSet(false, true)) {
            KsAdSDK.post(() -> listener.onAdShow(this));
        }
    }
}
