/*
 * Loads one openadsdk draw feed ad for the slot's code number and hands a view to the
 * MbDrawListener. Template (express) ads are rendered by the SDK with a DrawRenderListener
 * attached. Other ads get a DrawAdInteractionListener and a view built by AdViewFactory. Both
 * listeners receive this loader as their first argument, with its public api, caller, response,
 * slots and showReported. A load error sends an error report and fails the MbListener, while an
 * empty result fails with code 0 and sends no server report.
 */
package com.mb.adsdk;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.mb.adsdk.interfaces.MbDrawListener;
import com.mb.adsdk.interfaces.MbListener;
import com.mb.adsdk.networks.request.AdRequest;
import com.mb.adsdk.networks.response.AdResponse;
import com.qq.e.ads.cfg.VideoOption;

import java.util.List;

public class TtDrawLoader {

    public AdApi api = RetrofitProvider.getRetrofit().create(AdApi.class);
    public RxApiCaller caller = new RxApiCaller();
    public TTDrawFeedAd drawAd; //广告信息的包装类
    public TTNativeAd.AdInteractionListener interactionListener;
    public TTAdNative adNative;
    /**
     * Starts false for each loader and is changed through setShowReported.
     */
    public boolean showReported = false;
    public AdResponse response;
    public AdResponse.AdSlots slots;


    public TtDrawLoader(
            Activity activity,
            AdResponse response,
            AdResponse.AdSlots slots,
            String sid,
            int width,
            int height,
            MbDrawListener drawListener,
            MbListener listener
    ) {
        this.response = response;
        this.slots = slots;

        adNative = TTAdSdk.getAdManager().createAdNative(activity);
        // An empty sid is replaced by a fixed user id. width and height are passed without dp conversion.
        // The mediation extras carry video and download options keyed by name, and bid notify is
        // on.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(slots.getCodeNo())
                .setAdCount(1)
                .setUserID(TextUtils.isEmpty(sid) ? "tag123" : sid) //用户id
                .setImageAcceptedSize(width, height)
                .setOrientation(1)
                .setMediationAdSlot(new MediationAdSlot.Builder()
                        .setExtraObject("key_gdt_video_option", new VideoOption.Builder()
                                .setAutoPlayMuted(false)
                                .setAutoPlayPolicy(1) // 该参数指定在什么网络情况下自动播放视频
                                .build())
                        .setExtraObject("key_baidu_request_parameters", new RequestParameters.Builder()
                                .downloadAppConfirmPolicy(2)
                                .build())
                        .setBidNotify(true)
                        .build())
                .build();
        adNative.loadDrawFeedAd(adSlot, new TTAdNative.DrawFeedAdListener() {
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
            public void onDrawFeedAdLoad(List<TTDrawFeedAd> list) {
                if (list.isEmpty() ) {
                    listener.fail(0, "无数据");
                    return;
                }
                drawAd = list.get(0);
                // isExpress picks the rendering path. Express ads are rendered by the SDK, and
                // their getAdView goes to onAdLoad right after render is called. Otherwise
                // AdViewFactory builds a view wired to interactionListener. On both paths the ad
                // data argument is null.
                if (drawAd.getMediationManager().isExpress()) {
                    System.out.println("优量汇模板feed流广告");
                    drawAd.setExpressRenderListener(new DrawRenderListener(TtDrawLoader.this, drawListener));
                    drawAd.render();
                    drawListener.onAdLoad(drawAd.getAdView(), null);
                } else {
                    System.out.println("优量汇 自渲染feed流广告");
                    interactionListener = new DrawAdInteractionListener(TtDrawLoader.this, drawListener);
                    View view = AdViewFactory.createAdView(drawAd, activity, null, interactionListener);
                    // A null view from the factory means that neither onAdLoad nor fail is called
                    // for this load.
                    if (view != null) {
                        drawListener.onAdLoad(view, null);
                    }
                }
            }
        });
    }

    // 供回调写入展示上报标记
    public static boolean setShowReported(TtDrawLoader loader, boolean showReported) {
        // Stores the flag on the given loader and returns the same value, so a caller can set and
        // test it in one expression.
        loader.showReported = showReported;
        return showReported;
    }
}
