// Stand-in for the Pangolin (CSJ) / GroMore ad SDK: plain behaviour for the project's code, not the real SDK.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdManager;

/**
 * An express (banner) ad: render() reports onRenderSuccess, then its show once; a click on the
 * express view reports onAdClicked.
 */
public class TTNativeExpressAd {
    private static final int AD_TYPE = 1;

    private final View expressView;
    private final MediationAdManager mediationManager;
    private final float width;
    private final float height;
    private ExpressAdInteractionListener listener;
    private boolean shown;

    TTNativeExpressAd(Context context, AdSlot slot) {
        expressView = Support.adView(context, "Pangolin banner ad");
        mediationManager = new MediationAdManager(slot.codeId(), true);
        width = slot.renderWidth();
        height = slot.renderHeight();
        expressView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClicked(v, AD_TYPE);
            }
        });
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    /** The stand-in shows no dislike dialog, so the callback is never called. */
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
    }

    public View getExpressAdView() {
        return expressView;
    }

    public MediationAdManager getMediationManager() {
        return mediationManager;
    }

    public void render() {
        Support.post(() -> {
            if (listener == null) {
                return;
            }
            listener.onRenderSuccess(expressView, width, height);
            if (!shown) {
                shown = true;
                listener.onAdShow(expressView, AD_TYPE);
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}
