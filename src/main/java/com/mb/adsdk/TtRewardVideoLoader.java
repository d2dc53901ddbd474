/*
 * Loads one rewarded video through the TT ad SDK and maps its events onto the inspire and reward
 * listeners while reporting to the ad server. Before loading, the show id and optional extras are
 * serialized once with Gson. That same JSON is passed as the media extra and as an extra object
 * under six network keys, with the ad muted, volume 0.7 and bid notification on. Load errors and
 * video errors send an error report and fail the reward listener. A show sends a create report
 * from the mediation show info, bar clicks send a click report, and close and a valid reward go to
 * the reward listener.
 */
package com.mb.adsdk;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.google.gson.Gson;
import com.mb.adsdk.interfaces.MbInspireListener;
import com.mb.adsdk.interfaces.MbRewardListener;
import com.mb.adsdk.networks.request.AdRequest;
import com.mb.adsdk.networks.request.AdSpireRequest;
import com.mb.adsdk.networks.response.AdResponse;

import java.util.Map;

public class TtRewardVideoLoader {
    public TTAdNative ttAdNative;
    public TTRewardVideoAd ttRewardVideoAd;
    public AdApi api = RetrofitProvider.getRetrofit().create(AdApi.class);
    public RxApiCaller reporter = new RxApiCaller();

    public TtRewardVideoLoader(Activity context, AdResponse response, AdResponse.AdSlots slots,
                               String userId, Map<String, String> extra,
                               MbInspireListener inspireListener,
                               MbRewardListener rewardListener) {
        ttAdNative = TTAdSdk.getAdManager().createAdNative(context);
        AdSpireRequest req = new AdSpireRequest();
        // The request always carries the show id; extras are added only when non-null, and Gson
        // omits the null field otherwise.
        req.setShowId(response.getShowId());
        if (extra != null) {
            req.setExtra(extra);
        }
        // One string is built and reused, so every key and the media extra receive identical data.
        String reqStr = new Gson().toJson(req);
        // Each network key gets the same JSON; the key names are used exactly as written.
        MediationAdSlot mediationAdSlot = new MediationAdSlot.Builder()
                .setExtraObject("baidu", reqStr)
                .setExtraObject("sigmob", reqStr)
                .setExtraObject("gdt", reqStr)
                .setExtraObject("ks", reqStr)
                .setExtraObject("pangle", reqStr)
                .setExtraObject("gromoreExtra", reqStr)
                //广告加载前禁音
                .setMuted(true)
                //设置竞价模式，true：开启竞价，false：关闭竞价
                .setBidNotify(true)
                //设置加载的音量，范围0～1
                .setVolume(0.7f)
                .build();
        // A null or empty userId falls back to "tag123"; one ad is requested per load.
        AdSlot adSlot = new AdSlot.Builder()
                //广告位id
                .setCodeId(slots.getCodeNo())
                .setSupportDeepLink(true)
                //广告个数，一次拉取几个
                .setAdCount(1)
                //用户id
                .setUserID(TextUtils.isEmpty(userId) ? "tag123" : userId)
                //模板广告需要设置期望的大小
                .setExpressViewAcceptedSize(500, 500) //期望模板广告view的size,单位dp
                .setMediaExtra(reqStr)
                //设置聚合广告需要单独传递的extra
                .setMediationAdSlot(mediationAdSlot)
                //屏幕方向
                .setOrientation(1)
                .build();
        ttAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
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
                // A load failure goes to rewardListener.fail after the error report is handed off;
                // inspireListener is not told.
                rewardListener.fail(code, message);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // ttRewardVideoAd is assigned before the interaction listener is attached because
                // onAdShow reads it for the show ecpm info.
                ttRewardVideoAd = ad;
                ttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        ttRewardVideoAd.getMediationManager().getShowEcpm();
                        // codeNo, ecpm, network name and request id all come from the show info
                        // rather than from slots.getCodeNo().
                        MediationAdEcpmInfo showEcpm = ttRewardVideoAd.getMediationManager().getShowEcpm();
                        AdRequest req = new AdRequest();
                        req.setShowId(response.getShowId());
                        req.setPlacementId(response.getId());
                        req.setAdSlotId(slots.getId());
                        req.setCodeNo(showEcpm.getSlotId());
                        req.setEcpm(showEcpm.getEcpm());
                        req.setAdnName(showEcpm.getSdkName());
                        req.setReqId(showEcpm.getRequestId());
                        // Create is the only report sent on show, and its result is not observed;
                        // the inspire listener is told right after.
                        reporter.call(api.create(req), null);
                        inspireListener.onAdShow();
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        AdRequest req = new AdRequest();
                        req.setShowId(response.getShowId());
                        // Bar clicks report only the show id.
                        reporter.call(api.click(req), null);
                    }

                    @Override
                    public void onAdClose() {
                        // Closing is forwarded whether or not a reward was granted.
                        rewardListener.onClose();
                    }

                    @Override
                    public void onVideoComplete() {

                    }

                    @Override
                    public void onSkippedVideo() {
                    }

                    @Override
                    public void onVideoError() {
                        AdRequest req = new AdRequest();
                        req.setShowId(response.getShowId());
                        // Video errors use code 101 with a fixed message, and the same pair goes
                        // to the server report and to rewardListener.fail, so the two always
                        // match.
                        req.setCode("101");
                        req.setCodeNo(slots.getCodeNo());
                        req.setPlacementId(response.getId());
                        req.setAdSlotId(slots.getId());
                        req.setMessage("广告展示异常");
                        reporter.call(api.error(req), null);
                        rewardListener.fail(101, "广告展示异常");
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String msg) {
                    }

                    // The reward is granted on an onRewardArrived callback that reports it valid.
                    // onRewardVerify does nothing.
                    @Override
                    public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                        System.out.println("激励视频看完了");
                        // rewardType and extraInfo are ignored, and an invalid reward reaches no
                        // listener.
                        if (isRewardValid) {
                            rewardListener.reward();
                        }
                    }
                });
            }

            @Override
            public void onRewardVideoCached() {
                // Caching is signalled from this no-argument overload; the overload that takes the
                // ad does nothing.
                inspireListener.onAdCache();
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {

            }
        });
    }
}
