/*
 * Loads one splash ad through TTAdSdk's native loader, shows it and reports its show, click and
 * errors to the ad server. The constructor starts the load with 4000 ms as the timeout. Load
 * success only tells the splash listener; the ad is put into the container once render succeeds.
 * The show report is chained: a create record carrying the mediation eCPM info goes first, and the
 * show call follows only if that succeeds. Both failure paths report the error to the server and
 * then call the MbListener, so the caller can try its next slot.
 */
package com.mb.adsdk;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.mb.adsdk.interfaces.MbApiListener;
import com.mb.adsdk.interfaces.MbListener;
import com.mb.adsdk.interfaces.MbSplashListener;
import com.mb.adsdk.networks.request.AdRequest;
import com.mb.adsdk.networks.response.AdResponse;

public class TtSplashLoader {
    /**
     * Set by whichever failure callback runs first. A render failure and a load failure for the
     * same ad therefore report and call listener.fail only once. The success paths do not read it.
     */
    public boolean handled = false;
    public AdApi apiService;
    public TTAdNative adNative;
    public RxApiCaller caller;
    public CSJSplashAd splashAd;

    public TtSplashLoader(Activity activity, final AdResponse response,
                           final AdResponse.AdSlots slots, String userId, int width, int height, final FrameLayout container, final MbSplashListener splashListener, final MbListener listener
    ) {

        this.apiService = RetrofitProvider.getRetrofit().create(AdApi.class);
        this.caller = new RxApiCaller();
        this.adNative = TTAdSdk.getAdManager().createAdNative(activity);
        // A null or empty user id falls back to the fixed tag123.
        String slotUserId = TextUtils.isEmpty(userId) ? "tag123" : userId;
        //开启竞价结果通知
        MediationAdSlot mediationAdSlot = new MediationAdSlot
                .Builder()
                .setBidNotify(true)
                .build();

        // The image size is taken in pixels. The express size is the same width and height
        // converted to dp, so both describe the same area.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(slots.getCodeNo())
                .setImageAcceptedSize(width, height)
                .setUserID(slotUserId)//用户id,必传参数
                .setAdCount(1)
                .setExpressViewAcceptedSize(AdUtils.pxToDp(activity, width), AdUtils.pxToDp(activity, height)) //期望模板渲染尺寸,单位dp
                .setMediationAdSlot(mediationAdSlot)
                .build();
        //加载开屏广告
        adNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashRenderSuccess(final CSJSplashAd csjSplashAd) {
                // Stored in the field before the listener is set, because showSplashView below is
                // called on the field.
                splashAd = csjSplashAd;
                csjSplashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {

                    @Override
                    public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                        // The mediation manager gives the slot id, eCPM, network name and request
                        // id of the ad actually shown. These go into the create record in place of
                        // the configured code number.
                        MediationAdEcpmInfo showEcpm = csjSplashAd.getMediationManager().getShowEcpm();
                        //展示上报
                        AdRequest adRequest = new AdRequest();
                        adRequest.setShowId(response.getShowId());
                        adRequest.setPlacementId(response.getId());
                        adRequest.setAdSlotId(slots.getId());
                        adRequest.setCodeNo(showEcpm.getSlotId());
                        adRequest.setEcpm(showEcpm.getEcpm());
                        adRequest.setAdnName(showEcpm.getSdkName());
                        adRequest.setReqId(showEcpm.getRequestId());
                        // If the create call fails, no show report is sent and nothing is retried.
                        // On success a fresh request carrying only the show id is sent.
                        caller.call(apiService.create(adRequest), new MbApiListener<Object>() {
                            @Override
                            public void onSuccess(Object data, String message) {
                                AdRequest adRequest = new AdRequest();
                                adRequest.setShowId(response.getShowId());
                                caller.call(apiService.show(adRequest), null);
                            }

                            @Override
                            public void onFailure(int code, String msg) {

                            }
                        });
                        // The splash listener is told of the show at once, without waiting for
                        // either server call.
                        splashListener.onAdShow();
                    }

                    @Override
                    public void onSplashAdClick(CSJSplashAd csjSplashAd) {

                        // A click report carries only the show id, and the splash listener is not
                        // told of clicks.
                        AdRequest adRequest = new AdRequest();
                        adRequest.setShowId(response.getShowId());
                        caller.call(apiService.click(adRequest), null);

                    }

                    @Override
                    public void onSplashAdClose(CSJSplashAd csjSplashAd, int closeType) {
                        // Every close type leads to the same dismiss.
                        splashListener.onAdDismiss();
                    }
                });
                // 展示广告
                splashAd.showSplashView(container);
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
                if (handled) return;
                handled = true;
                // 开屏广告渲染失败
                System.out.println("开屏渲染错误：" + csjAdError.getCode() + "," + csjAdError.getMsg());
                //增加api error上报
                AdRequest adRequest = new AdRequest();
                adRequest.setShowId(response.getShowId());
                adRequest.setCodeNo(slots.getCodeNo());
                adRequest.setPlacementId(response.getId());
                adRequest.setAdSlotId(slots.getId());
                adRequest.setCode(String.valueOf(csjAdError.getCode()));
                adRequest.setMessage(csjAdError.getMsg());
                caller.call(apiService.error(adRequest), null);
                // In MbSplash this fail records the error and moves on to the next slot.
                listener.fail(csjAdError.getCode(), csjAdError.getMsg());
            }

            @Override
            public void onSplashLoadFail(CSJAdError csjAdError) {
                if (handled) return;
                handled = true;
                //增加api error上报
                AdRequest adRequest = new AdRequest();
                adRequest.setShowId(response.getShowId());
                adRequest.setCode(String.valueOf(csjAdError.getCode()));
                adRequest.setCodeNo(slots.getCodeNo());
                adRequest.setPlacementId(response.getId());
                adRequest.setAdSlotId(slots.getId());
                adRequest.setMessage(csjAdError.getMsg());
                caller.call(apiService.error(adRequest), null);
                listener.fail(csjAdError.getCode(), csjAdError.getMsg());
            }

            @Override
            public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {
				// Only the listener is told here; the ad is shown later, when render succeeds.
				splashListener.onAdLoad();
            }
        }, 4000);

    }
}
