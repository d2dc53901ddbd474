/*
 * Loads one full-screen video through the TT ad SDK for use as an interstitial and keeps the
 * loaded ad in ttFullScreenAd. Load errors are reported to the server and passed to listener.fail,
 * and caching goes to insertListener.onAdCache. Once the ad loads, an interaction listener reports
 * shows (create, then show after create succeeds) and bar clicks. It also forwards show and close
 * to insertListener. Nothing here calls a show method; showing is left to whoever reads
 * ttFullScreenAd.
 */
package com.mb.adsdk;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.mb.adsdk.interfaces.MbApiListener;
import com.mb.adsdk.interfaces.MbInsertListener;
import com.mb.adsdk.interfaces.MbListener;
import com.mb.adsdk.networks.request.AdRequest;
import com.mb.adsdk.networks.response.AdResponse;

public class TtInterstitialLoader {
    public TTAdNative ttAdNative;
    public TTFullScreenVideoAd ttFullScreenAd;
    public AdApi api = RetrofitProvider.getRetrofit().create(AdApi.class);
    public RxApiCaller reporter = new RxApiCaller();

    public TtInterstitialLoader(Activity context, AdResponse response,
                                AdResponse.AdSlots slots,
                                String userId,
                                MbInsertListener insertListener,
                                MbListener listener) {
        ttAdNative = TTAdSdk.getAdManager().createAdNative(context);
        // Bid notification is turned on in the mediation slot; no per-network extra objects are
        // set for this format.
        MediationAdSlot mediationAdSlot = new MediationAdSlot.Builder()
                .setBidNotify(true)
                .build();
        // A null or empty userId is replaced by the fixed fallback "tag123"; one ad is requested
        // at 500x500 in the express size.
        AdSlot adSlot = new AdSlot.Builder()
                // 广告位
                .setCodeId(slots.getCodeNo())
                // 期望模板广告的大小,单位dp
                .setExpressViewAcceptedSize(500, 500)
                //是否支持DeepLink
                .setSupportDeepLink(true)
                //用户id
                .setUserID(TextUtils.isEmpty(userId) ? "tag123" : userId)
                .setAdCount(1)
                //聚合相关
                .setMediationAdSlot(mediationAdSlot)
                .setOrientation(1)
                .build();
        ttAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                AdRequest req = new AdRequest();
                req.setShowId(response.getShowId());
                req.setCode(String.valueOf(code));
                req.setCodeNo(slots.getCodeNo());
                req.setPlacementId(response.getId());
                req.setAdSlotId(slots.getId());
                req.setMessage(message);
                reporter.call(api.error(req), null);
                // The error report is handed off first, then the failure goes to listener
                // (MbListener), not to insertListener.
                listener.fail(code, message);
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                // This overload, which receives the ad, signals caching; the no-argument
                // onFullScreenVideoCached does nothing.
                insertListener.onAdCache();
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                // 加载成功
                ttFullScreenAd = ttFullScreenVideoAd;
                // ttFullScreenAd is assigned before the listener is attached because onAdShow
                // reads it to get the show ecpm info.
                ttFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        // codeNo comes from the show info's slot id rather than slots.getCodeNo(),
                        // which the error report uses.
                        MediationAdEcpmInfo showEcpm = ttFullScreenAd.getMediationManager().getShowEcpm();
                        AdRequest req = new AdRequest();
                        req.setShowId(response.getShowId());
                        req.setPlacementId(response.getId());
                        req.setAdSlotId(slots.getId());
                        req.setCodeNo(showEcpm.getSlotId());
                        req.setEcpm(showEcpm.getEcpm());
                        req.setAdnName(showEcpm.getSdkName());
                        req.setReqId(showEcpm.getRequestId());
                        // The show report is sent only after create succeeds; a create failure is
                        // ignored.
                        reporter.call(api.create(req), new MbApiListener<Object>() {
                            @Override
                            public void onSuccess(Object object, String msg) {
                                AdRequest reqShow = new AdRequest();
                                reqShow.setShowId(response.getShowId());
                                reporter.call(api.show(reqShow), null);
                            }

                            @Override
                            public void onFailure(int code, String msg) {

                            }
                        });
                        // insertListener hears the show at once, independently of both reports.
                        insertListener.onAdShow();
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        AdRequest req = new AdRequest();
                        req.setShowId(response.getShowId());
                        reporter.call(api.click(req), null);
                    }

                    @Override
                    public void onAdClose() {
                        // Closing is forwarded without a server report.
                        insertListener.onAdDismiss();
                    }

                    @Override
                    public void onVideoComplete() {
                    }

                    @Override
                    public void onSkippedVideo() {
                    }
                });
            }

            @Override
            public void onFullScreenVideoCached() {
            }
        });
    }
}
