/*
 * Loads an AnyThink rewarded video for one slot. Load failures, play start and clicks are reported
 * to the ad server, while cache, show, reward and close are passed to the two app listeners.
 * Before loading, local extras are attached: the optional user id and a JSON copy of an
 * AdSpireRequest holding the show id, the user id and the caller's extra map. The listener is set
 * before load() so callbacks from this load reach it.
 */
package com.mb.adsdk;

import android.app.Activity;
import android.text.TextUtils;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.google.gson.Gson;
import com.mb.adsdk.interfaces.MbInspireListener;
import com.mb.adsdk.interfaces.MbRewardListener;
import com.mb.adsdk.networks.request.AdRequest;
import com.mb.adsdk.networks.request.AdSpireRequest;
import com.mb.adsdk.networks.response.AdResponse;

import java.util.HashMap;
import java.util.Map;

public class AtRewardVideoLoader {
    public AdApi api = RetrofitProvider.getRetrofit().create(AdApi.class);
    public RxApiCaller caller = new RxApiCaller();

    public ATRewardVideoAd rewardVideoAd;
    /**
     * Holds the same JSON that is passed to the ad SDK as user_custom_data.
     */
    public String extraJson;

    public AtRewardVideoLoader(Activity activity, AdResponse response, AdResponse.AdSlots slots, String userId, Map<String, String> extraMap, MbInspireListener inspireListener, MbRewardListener rewardListener) {
        rewardVideoAd = new ATRewardVideoAd(activity, slots.getCodeNo());
        rewardVideoAd.setAdListener(new ATRewardVideoListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                inspireListener.onAdCache();
            }

            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
                // Reports the failure with the slot's configured code number, then fails the
                // reward listener with the fixed code 101; the inspire listener is not told.
                AdRequest request = new AdRequest();
                request.setShowId(response.getShowId());
                request.setCode(String.valueOf(adError.getCode()));
                request.setCodeNo(slots.getCodeNo());
                request.setPlacementId(response.getId());
                request.setAdSlotId(slots.getId());
                request.setMessage(adError.getDesc());
                caller.call(api.error(request), null);
                rewardListener.fail(101, adError.getDesc());
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
                AdRequest request = new AdRequest();
                request.setShowId(response.getShowId());
                request.setPlacementId(response.getId());
                request.setAdSlotId(slots.getId());
                request.setCodeNo(atAdInfo.getNetworkPlacementId());
                // Uses the same scaling as the interstitial path, so an eCPM of 1.5 is sent as
                // 150.0.
                request.setEcpm(String.valueOf(atAdInfo.getEcpm() * 100));
                request.setAdnName(String.valueOf(atAdInfo.getNetworkFirmId()));
                if (atAdInfo.getRequestId() != null) {
                    request.setReqId(atAdInfo.getRequestId());
                }
                // 该渠道从扩展信息中取实际代码位和渠道名
                if (atAdInfo.getNetworkFirmId() == 46) {
                    Map<String, Object> extMap = atAdInfo.getExtInfoMap();
                    if (extMap.get("network_unit_id") != null) {
                        request.setCodeNo(String.valueOf(extMap.get("network_unit_id")));
                    }
                    if (extMap.get("network_name") != null) {
                        request.setAdnName(String.valueOf(extMap.get("network_name")));
                    }
                    request.setGmCodeNo(atAdInfo.getNetworkPlacementId());
                }
                // Only create is reported here; unlike the interstitial path, no show report
                // follows.
                caller.call(api.create(request), null);
                inspireListener.onAdShow();
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {

            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {

            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
                rewardListener.onClose();
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
                AdRequest request = new AdRequest();
                request.setShowId(response.getShowId());
                caller.call(api.click(request), null);
            }

            @Override
            public void onReward(ATAdInfo atAdInfo) {
                rewardListener.reward();
            }
        });
        Map<String, Object> localExtra = new HashMap<>();
        // 第三方用户id
        if (!TextUtils.isEmpty(userId)) {
            localExtra.put("user_id", userId);
        }
        AdSpireRequest request = new AdSpireRequest();
        request.setShowId(response.getShowId());
        request.setUserId(userId);
        if (extraMap != null) request.setExtra(extraMap);
        extraJson = new Gson().toJson(request);
        localExtra.put("user_custom_data", extraJson);
        rewardVideoAd.setLocalExtra(localExtra);
        // Loading starts only after the local extras are set, so the load request carries them.
        rewardVideoAd.load();

    }
}
