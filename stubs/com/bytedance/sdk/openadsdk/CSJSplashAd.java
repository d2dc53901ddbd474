// Stand-in for the Pangolin (CSJ) / GroMore ad SDK: plain behaviour for the project's code, not the real SDK.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdManager;

/**
 * A splash ad: showSplashView adds its view to the container and reports the show; a click on the
 * view reports onSplashAdClick; the ad closes when its countdown ends.
 */
public class CSJSplashAd {
    static final long COUNTDOWN_MS = 3000;
    static final int CLOSE_BY_COUNTDOWN = 2;

    private final View splashView;
    private final MediationAdManager mediationManager;
    private SplashAdListener listener;
    private boolean shown;

    CSJSplashAd(Context context, AdSlot slot) {
        splashView = Support.adView(context, "Pangolin splash ad");
        mediationManager = new MediationAdManager(slot.codeId(), true);
        splashView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSplashAdClick(this);
            }
        });
    }

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    public MediationAdManager getMediationManager() {
        return mediationManager;
    }

    public void showSplashView(ViewGroup container) {
        if (container == null || shown) {
            return;
        }
        shown = true;
        if (splashView.getParent() instanceof ViewGroup) {
            ((ViewGroup) splashView.getParent()).removeView(splashView);
        }
        container.addView(splashView);
        Support.post(() -> {
            if (listener != null) {
                listener.onSplashAdShow(this);
            }
        });
        Support.postDelayed(() -> {
            if (listener != null) {
                listener.onSplashAdClose(this, CLOSE_BY_COUNTDOWN);
            }
        }, COUNTDOWN_MS);
    }
}
