/*
 * Bridges the AnyThink splash callbacks to the app's MbSplashListener and to the ad server. Once
 * loaded, the splash is shown at once into the supplied container through the loader's splashAd. A
 * show event sends a create report built from the ATAdInfo and, on success, a show report. A click
 * sends a click report, and a failed load sends an error report and fails the MbListener. Both
 * dismissal and load timeout end in onAdDismiss.
 */
package com.mb.adsdk;

import android.app.Activity;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.ATSplashAdListener;
import com.mb.adsdk.interfaces.MbApiListener;
import com.mb.adsdk.interfaces.MbListener;
import com.mb.adsdk.interfaces.MbSplashListener;
import com.mb.adsdk.networks.request.AdRequest;
import com.mb.adsdk.networks.response.AdResponse;

public class SplashAdListener implements ATSplashAdListener {
    public final MbSplashListener splashListener;
    public final Activity activity;
    public final FrameLayout container;
    public final MbListener listener;
    public final AdResponse response;
    public final AdResponse.AdSlots slots;
    public final SplashAdLoader loader;

    public SplashAdListener(
            SplashAdLoader loader,
            Activity activity,
            FrameLayout container,
            MbSplashListener splashListener,
            AdResponse response,
            AdResponse.AdSlots slots,
            MbListener listener
    ) {
        this.loader = loader;
        this.activity = activity;
        this.container = container;
        this.splashListener = splashListener;
        this.response = response;
        this.slots = slots;
        this.listener = listener;
    }

    @Override
    public void onAdLoaded(boolean isTimeout) {
        loader.splashAd.show(activity, container);
        splashListener.onAdLoad();
    }

    @Override
    public void onNoAdError(AdError adError) {
        AdRequest request = new AdRequest();
        request.setShowId(response.getShowId());
        request.setCode(String.valueOf(adError.getCode()));
        request.setCodeNo(slots.getCodeNo());
        request.setPlacementId(response.getId());
        request.setAdSlotId(slots.getId());
        request.setMessage(adError.getDesc());
        loader.caller.call(loader.api.error(request), null);
        // The server report carries the SDK's code, but the MbListener always receives 101
        // together with the SDK's description.
        listener.fail(101, adError.getDesc());
    }

    @Override
    public void onAdShow(ATAdInfo atAdInfo) {
        AdRequest request = new AdRequest();
        request.setShowId(response.getShowId());
        request.setPlacementId(response.getId());
        request.setAdSlotId(slots.getId());
        request.setCodeNo(atAdInfo.getNetworkPlacementId()); // 广告商广告位id
        request.setEcpm(String.valueOf(atAdInfo.getEcpm() * 100.0)); // 广告商ecpm
        request.setAdnName(String.valueOf(atAdInfo.getNetworkFirmId())); // 广告商id
        if (atAdInfo.getRequestId() != null) {
            request.setReqId(atAdInfo.getRequestId()); // 广告商广告请求id
        }
        loader.caller.call(loader.api.create(request), new MbApiListener<Object>() {
            @Override
            public void onSuccess(Object obj, String message) {
                AdRequest request = new AdRequest();
                request.setShowId(response.getShowId());
                loader.caller.call(loader.api.show(request), null);
            }

            @Override
            public void onFailure(int code, String message) {

            }
        });
        splashListener.onAdShow();
    }

    @Override
    public void onAdClick(ATAdInfo atAdInfo) {
        AdRequest request = new AdRequest();
        request.setShowId(response.getShowId());
        loader.caller.call(loader.api.click(request), null);
    }

    @Override
    public void onAdDismiss(ATAdInfo atAdInfo, ATSplashAdExtraInfo atSplashAdExtraInfo) {
        splashListener.onAdDismiss();
    }

    @Override
    public void onAdLoadTimeout() {
        splashListener.onAdDismiss();
    }
}
