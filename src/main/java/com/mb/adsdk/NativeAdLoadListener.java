/*
 * Handles an AnyThink native ad load for NativeAdLoader. On success it creates a fresh view and
 * fetches the ad from loader.nativeLoader. It then attaches impression, click and close listeners,
 * renders and prepares the ad in that view, and hands the view to the host. An impression posts a
 * create record and, on its success, a show record. A click posts a click record, and the close
 * button forwards the root view to the host's dismiss callback. A load failure posts an error
 * record and fails the host with 101.
 */
package com.mb.adsdk;

import android.app.Activity;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.mb.adsdk.interfaces.MbApiListener;
import com.mb.adsdk.interfaces.MbFlowListener;
import com.mb.adsdk.interfaces.MbListener;
import com.mb.adsdk.networks.request.AdRequest;
import com.mb.adsdk.networks.response.AdResponse;

public class NativeAdLoadListener implements ATNativeNetworkListener {

    public final NativeAdLoader loader;
    public final Activity activity;
    public final AdResponse response;
    public final AdResponse.AdSlots slots;
    public final MbFlowListener flowListener;
    public final MbListener listener;

    public NativeAdLoadListener(NativeAdLoader loader, Activity activity, AdResponse response, AdResponse.AdSlots slots, MbFlowListener flowListener, MbListener listener) {
        this.loader = loader;
        this.activity = activity;
        this.response = response;
        this.slots = slots;
        this.flowListener = flowListener;
        this.listener = listener;
    }

    @Override
    public void onNativeAdLoaded() {
        // Each load builds a new view, replacing any view the loader held before.
        loader.nativeAdView = new ATNativeAdView(activity);
        loader.nativeAd = loader.nativeLoader.getNativeAd();
        loader.nativeAd.setNativeEventListener(new ATNativeEventListener() {
            @Override
            public void onAdImpressed(ATNativeAdView view, ATAdInfo atAdInfo) {
                AdRequest params = new AdRequest();
                params.setShowId(response.getShowId());
                params.setPlacementId(response.getId());
                params.setAdSlotId(slots.getId());
                params.setCodeNo(atAdInfo.getNetworkPlacementId());
                // The eCPM is scaled by 100, as in the banner path, so 2.0 is sent as "200.0".
                params.setEcpm(String.valueOf(atAdInfo.getEcpm() * 100.0));
                params.setAdnName(String.valueOf(atAdInfo.getNetworkFirmId()));
                if (atAdInfo.getRequestId() != null) {
                    params.setReqId(atAdInfo.getRequestId());
                }
                loader.caller.call(loader.api.create(params), new MbApiListener<Object>() {
                    @Override
                    public void onSuccess(Object data, String msg) {
                        AdRequest params = new AdRequest();
                        params.setShowId(response.getShowId());
                        loader.caller.call(loader.api.show(params), null);
                    }

                    @Override
                    public void onFailure(int code, String msg) {

                    }
                });
                // The host always receives 0.0F here, whatever eCPM the impression reported.
                flowListener.onAdShow(view, 0.0F);
            }

            @Override
            public void onAdClicked(ATNativeAdView view, ATAdInfo atAdInfo) {
                AdRequest params = new AdRequest();
                params.setShowId(response.getShowId());
                loader.caller.call(loader.api.click(params), null);
            }

            @Override
            public void onAdVideoStart(ATNativeAdView view) {

            }

            @Override
            public void onAdVideoProgress(ATNativeAdView view, int progress) {

            }

            @Override
            public void onAdVideoEnd(ATNativeAdView view) {

            }
        });
        loader.nativeAd.setDislikeCallbackListener(new ATNativeDislikeListener() {
            @Override
            public void onAdCloseButtonClick(ATNativeAdView view, ATAdInfo atAdInfo) {
                // getRootView gives the topmost view of the hierarchy the ad view sits in, not the
                // ad view passed to onAdLoad.
                flowListener.onAdDismiss(view.getRootView());
            }
        });
        // Both listeners are attached before render and prepare run, so they are in place for any
        // impression that follows.
        loader.nativeAd.renderAdContainer(loader.nativeAdView, null);
        loader.nativeAd.prepare(loader.nativeAdView, null);
        // The host gets the view only after it has been rendered and prepared.
        flowListener.onAdLoad(loader.nativeAdView);
    }

    @Override
    public void onNativeAdLoadFail(AdError adError) {
        AdRequest params = new AdRequest();
        params.setShowId(response.getShowId());
        params.setCode(String.valueOf(adError.getCode()));
        params.setCodeNo(slots.getCodeNo());
        params.setPlacementId(response.getId());
        params.setAdSlotId(slots.getId());
        params.setMessage(adError.getDesc());
        loader.caller.call(loader.api.error(params), null);
        // The backend gets the SDK's error code, while the host always receives 101.
        listener.fail(101, adError.getDesc());
    }
}
