// Stand-in for the Pangolin (CSJ) / GroMore ad SDK: plain behaviour for the project's code, not the real SDK.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdManager;

/**
 * A feed ad. An express one renders into getAdView(): render() reports onRenderSuccess, then its
 * show once; a click on the view reports onAdClick. A self-rendered one works through
 * registerViewForInteraction. A click on the close mark in getAdView() reports a dislike.
 */
public class TTFeedAd extends TTNativeAd {
    private final MediationAdManager mediationManager;
    private final float width;
    private final float height;
    private MediationExpressRenderListener renderListener;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;

    TTFeedAd(Context context, AdSlot slot, boolean express) {
        super(context, "Pangolin ad", "An ad from the Pangolin stand-in");
        mediationManager = new MediationAdManager(slot.codeId(), express);
        width = slot.renderWidth();
        height = slot.renderHeight();
        if (express) {
            getAdView().setOnClickListener(v -> {
                if (renderListener != null) {
                    renderListener.onAdClick();
                }
            });
        }
        TextView close = new TextView(context);
        close.setText("×");
        close.setOnClickListener(v -> {
            if (dislikeCallback != null) {
                dislikeCallback.onShow();
                dislikeCallback.onSelected(0, "dislike", false);
            }
        });
        ((FrameLayout) getAdView()).addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    public MediationAdManager getMediationManager() {
        return mediationManager;
    }

    /** The stand-in shows no dislike dialog: the close mark selects a reason at once. */
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        dislikeCallback = callback;
    }

    public void setExpressRenderListener(MediationExpressRenderListener listener) {
        renderListener = listener;
    }

    public void render() {
        if (!mediationManager.isExpress()) {
            return;
        }
        Support.post(() -> {
            if (renderListener == null) {
                return;
            }
            renderListener.onRenderSuccess(getAdView(), width, height, true);
            if (!shown) {
                shown = true;
                renderListener.onAdShow();
            }
        });
    }

    public void destroy() {
        renderListener = null;
        dislikeCallback = null;
        interactionListener = null;
    }
}
