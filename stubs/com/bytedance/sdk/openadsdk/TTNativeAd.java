// Stand-in for the Pangolin (CSJ) / GroMore ad SDK: plain behaviour for the project's code, not the real SDK.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/** A native ad: title, description and a media view; registering views reports the show once. */
public class TTNativeAd {
    private final String title;
    private final String description;
    private final View adView;
    AdInteractionListener interactionListener;
    boolean shown;

    TTNativeAd(Context context, String title, String description) {
        this.title = title;
        this.description = description;
        this.adView = Support.adView(context, title);
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    /** The ad's media view (for an express ad, its whole rendered view). */
    public View getAdView() {
        return adView;
    }

    /**
     * A click on one of creativeViews reports onAdCreativeClick, on one of clickViews onAdClicked
     * (a view in both lists counts as a click view). The first registration reports onAdShow on
     * the main looper.
     */
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews,
                                           List<View> creativeViews, AdInteractionListener listener) {
        interactionListener = listener;
        if (creativeViews != null) {
            for (View view : creativeViews) {
                view.setOnClickListener(v -> {
                    if (interactionListener != null) {
                        interactionListener.onAdCreativeClick(v, this);
                    }
                });
            }
        }
        if (clickViews != null) {
            for (View view : clickViews) {
                view.setOnClickListener(v -> {
                    if (interactionListener != null) {
                        interactionListener.onAdClicked(v, this);
                    }
                });
            }
        }
        if (!shown) {
            shown = true;
            Support.post(() -> {
                if (interactionListener != null) {
                    interactionListener.onAdShow(this);
                }
            });
        }
    }
}
