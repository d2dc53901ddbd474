// Stand-in for the Baidu (mobads) ad SDK: plain behaviour for the project's code, not the real SDK.
package com.baidu.mobads.sdk.api;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class NativeResponse {

    public interface AdInteractionListener {
        void onAdClick();

        void onAdUnionClick();

        void onADExposed();

        void onADExposureFailed(int reason);

        void onADStatusChanged();

        void adActReward(int rewardType);

        void adActRewardSuccess();
    }

    private static final String URL_BASE = "https://stub.invalid/baidu/";

    private final String adPlaceId;
    private final AtomicBoolean exposed = new AtomicBoolean(false);

    NativeResponse(String adPlaceId) {
        this.adPlaceId = adPlaceId;
    }

    public String getBrandName() {
        return "Baidu brand";
    }

    public String getDesc() {
        return "Baidu feed ad " + adPlaceId;
    }

    // 1: open a page (2 would be an app download).
    public int getAdActionType() {
        return 1;
    }

    public String getIconUrl() {
        return URL_BASE + "icon.png";
    }

    public String getBaiduLogoUrl() {
        return URL_BASE + "logo.png";
    }

    // Reports the exposure once (on the main looper) and a click when any click or creative
    // view is clicked.
    public void registerViewForInteraction(View container, List<View> clickViews, List<View> creativeViews,
                                           final AdInteractionListener listener) {
        if (listener == null) {
            return;
        }
        listenForClicks(clickViews, listener);
        listenForClicks(creativeViews, listener);
        if (exposed.compareAndSet(false, true)) {
            new Handler(Looper.getMainLooper()).post(listener::onADExposed);
        }
    }

    private static void listenForClicks(List<View> views, AdInteractionListener listener) {
        if (views == null) {
            return;
        }
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(v -> listener.onAdClick());
            }
        }
    }
}
