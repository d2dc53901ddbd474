// Stand-in for the Pangolin (CSJ) / GroMore ad SDK: plain behaviour for the project's code, not the real SDK.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdManager;

/**
 * An express (banner) ad: render() reports onRenderSuccess, then its show once; a click on the
 * express view reports onAdClicked, a click on its close mark a dislike.
 */
public class TTNativeExpressAd {
    private static final int AD_TYPE = 1;

    private final View expressView;
    private final MediationAdManager mediationManager;
    private final float width;
    private final float height;
    private ExpressAdInteractionListener listener;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;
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
        TextView close = new TextView(context);
        close.setText("×");
        close.setOnClickListener(v -> {
            if (dislikeCallback != null) {
                dislikeCallback.onShow();
                dislikeCallback.onSelected(0, "dislike", false);
            }
        });
        ((FrameLayout) expressView).addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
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

    /** The stand-in shows no dislike dialog: the close mark selects a reason at once. */
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        dislikeCallback = callback;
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
        dislikeCallback = null;
    }
}
