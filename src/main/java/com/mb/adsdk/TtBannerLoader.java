/*
 * Loads one openadsdk express banner for the slot's code number and connects it to the app. On
 * load it keeps the first ad in expressAd and attaches a TtBannerInteractionListener and a
 * TtDislikeListener. Both listeners receive this loader, and the interaction listener reads its
 * response, slots, api and caller. The loader then gives the ad's view to onAdLoad and only after
 * that renders it. A load error sends an error report and fails the MbListener, while an empty
 * result fails with code 0.
 */
package com.mb.adsdk;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.mb.adsdk.interfaces.MbBannerListener;
import com.mb.adsdk.interfaces.MbListener;
import com.mb.adsdk.networks.request.AdRequest;
import com.mb.adsdk.networks.response.AdResponse;

import java.util.List;

public class TtBannerLoader {
    public AdApi api = RetrofitProvider.getRetrofit().create(AdApi.class);
    public RxApiCaller caller = new RxApiCaller();
    public TTNativeExpressAd expressAd;
    public TTAdNative adNative;
    public AdResponse response;
    public AdResponse.AdSlots slots;

    public TtBannerLoader(
            Activity activity,
            AdResponse response,
            AdResponse.AdSlots slots,
            String sid,
            int width,
            MbBannerListener bannerListener,
            MbListener listener
    ) {
        this.response = response;
        this.slots = slots;

        adNative = TTAdSdk.getAdManager().createAdNative(activity);
        // The image size is converted from dp with AdUtils.dpToPx, while the express view size
        // takes width unconverted, and both get a height of 0. One ad is requested, with bid
        // notify on in the mediation slot.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(slots.getCodeNo())
                .setSupportDeepLink(true)
                .setMediationAdSlot(new MediationAdSlot.Builder().setBidNotify(true).build())
                .setImageAcceptedSize(AdUtils.dpToPx(activity, width), 0)
                .setExpressViewAcceptedSize(width, 0)
                .setAdCount(1)
                .build();

        adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                AdRequest request = new AdRequest();
                request.setShowId(response.getShowId());
                request.setCode(String.valueOf(code));
                request.setCodeNo(slots.getCodeNo());
                request.setPlacementId(response.getId());
                request.setAdSlotId(slots.getId());
                request.setMessage(message);
                caller.call(api.error(request), null);
                listener.fail(code, message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // An empty list is reported only to the app, with code 0; no error report is sent
                // to the server.
                if (list.isEmpty() ) {
                    listener.fail(0, "无数据");
                    return;
                }
                TTNativeExpressAd ad = list.get(0);
                expressAd = ad;
                ad.setExpressInteractionListener(new TtBannerInteractionListener(TtBannerLoader.this, ad, bannerListener, listener));
                ad.setDislikeCallback(activity, new TtDislikeListener(TtBannerLoader.this, bannerListener, ad));
                // The view goes to the app before render is called. Render success or failure
                // arrives later in TtBannerInteractionListener.
                bannerListener.onAdLoad(expressAd.getExpressAdView());
                expressAd.render();
            }
        });
    }
}
