/*
 * Loads a rewarded video for the slot's code number and maps its callbacks onto the inspire and
 * reward listeners while reporting to the ad server. Before loading, the show id and optional
 * extras are serialized with Gson into the server-side verification custom data, plus the user id
 * when one is given. A show posts a create report built from the network name, request id and ecpm
 * the loaded ad exposes. Clicks post click reports. Errors post error reports and also fail the
 * reward listener. The callbacks read the ad through the rewardVideoAd field.
 */
package com.mb.adsdk;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.mb.adsdk.interfaces.MbInspireListener;
import com.mb.adsdk.interfaces.MbRewardListener;
import com.mb.adsdk.networks.request.AdRequest;
import com.mb.adsdk.networks.request.AdSpireRequest;
import com.mb.adsdk.networks.response.AdResponse;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.comm.util.AdError;

import java.util.Map;

public class GdtRewardVideoLoader {
    public RewardVideoAD rewardVideoAd;
    public AdApi api = RetrofitProvider.getRetrofit().create(AdApi.class);
    public RxApiCaller reporter = new RxApiCaller();

    public GdtRewardVideoLoader(Activity activity, AdResponse response, AdResponse.AdSlots slots,
                         String userId, Map<String, String> extra,
                         MbInspireListener inspireListener,
                         MbRewardListener rewardListener) {
        rewardVideoAd = new RewardVideoAD(activity, slots.getCodeNo(), new RewardVideoADListener() {
            @Override
            public void onADLoad() {
            }

            @Override
            public void onVideoCached() {
                inspireListener.onAdCache();
            }

            @Override
            public void onADShow() {
                AdRequest req = new AdRequest();
                // The network name is cut at its first underscore: "abc_def" sends "abc", while a
                // name without an underscore, or an empty one, leaves adnName unset.
                String adnNetworkName = !TextUtils.isEmpty(rewardVideoAd.getAdNetWorkName())
                        ? rewardVideoAd.getAdNetWorkName() : "";
                if (adnNetworkName.contains("_")) {
                    req.setAdnName(adnNetworkName.split("_")[0]);
                }
                // 请求竞价相关信息
                if (!rewardVideoAd.getExtraInfo().isEmpty()
                        && rewardVideoAd.getExtraInfo().get("request_id") != null
                        && (!TextUtils.isEmpty(rewardVideoAd.getExtraInfo().get("request_id").toString()))) {
                    // The request id is sent only when the extra info map holds a non-null,
                    // non-empty request_id entry; toString() lets non-string values through.
                    req.setReqId(rewardVideoAd.getExtraInfo().get("request_id").toString());
                }
                req.setShowId(response.getShowId());
                req.setPlacementId(response.getId());
                req.setAdSlotId(slots.getId());
                req.setCodeNo(slots.getCodeNo());
                req.setEcpm(String.valueOf(rewardVideoAd.getECPM()));
                // The create report's result is not observed, and inspireListener hears the show
                // right after the request is handed off.
                reporter.call(api.create(req), null);
                inspireListener.onAdShow();
            }

            @Override
            public void onADExpose() {
            }

            @Override
            public void onReward(Map<String, Object> map) {
                // The reward map is not inspected, so any onReward call grants the reward.
                rewardListener.reward();
            }

            @Override
            public void onADClick() {
                AdRequest req = new AdRequest();
                req.setShowId(response.getShowId());
                reporter.call(api.click(req), null);
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onADClose() {
                rewardListener.onClose();
            }

            @Override
            public void onError(AdError adError) {
                AdRequest req = new AdRequest();
                req.setShowId(response.getShowId());
                // The error report carries the SDK code as text plus its message, the same values
                // passed to rewardListener.fail.
                req.setCode(String.valueOf(adError.getErrorCode()));
                req.setCodeNo(slots.getCodeNo());
                req.setPlacementId(response.getId());
                req.setAdSlotId(slots.getId());
                req.setMessage(adError.getErrorMsg());
                reporter.call(api.error(req), null);
                rewardListener.fail(adError.getErrorCode(), adError.getErrorMsg());
            }
        });
        AdSpireRequest spireReq = new AdSpireRequest();
        ServerSideVerificationOptions.Builder builder = new ServerSideVerificationOptions.Builder();
        // A null or empty userId leaves the verification user id unset.
        if(!TextUtils.isEmpty(userId)) builder.setUserId(userId);
        spireReq.setShowId(response.getShowId());
        if (extra != null) {
            spireReq.setExtra(extra);
        }
        // The custom data is the Gson JSON of the AdSpireRequest. When extra is null, only the
        // show id is filled, because Gson skips null fields by default.
        builder.setCustomData(new Gson().toJson(spireReq));
        // The verification options are attached before loadAD is called below.
        rewardVideoAd.setServerSideVerificationOptions(builder.build());
        //拉取广告
        rewardVideoAd.loadAD();
    }
}
