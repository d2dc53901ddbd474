/*
 * Starts a Ks rewarded-video load for one ad from the constructor. It attaches reward-callback
 * extra data and hands the results to a KsRewardVideoListener, which fills in rewardVideoAd and
 * playConfig on this object.
 */
package com.mb.adsdk;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.mb.adsdk.interfaces.MbInspireListener;
import com.mb.adsdk.interfaces.MbRewardListener;
import com.mb.adsdk.networks.request.AdSpireRequest;
import com.mb.adsdk.networks.response.AdResponse;

import java.util.HashMap;
import java.util.Map;

public class KsRewardVideoLoader {
    public KsRewardVideoAd rewardVideoAd;
    public KsVideoPlayConfig playConfig;

    public AdApi api = RetrofitProvider.getRetrofit().create(AdApi.class);
    public RxApiCaller caller = new RxApiCaller();

    public KsRewardVideoLoader(AdResponse response, AdResponse.AdSlots adSlots, String thirdUserId, Map extraMap, MbInspireListener inspireListener, MbRewardListener rewardListener) {
        // The slot's code number must be a decimal long; otherwise parseLong throws
        // NumberFormatException out of the constructor and no load starts.
        KsScene.Builder builder = new KsScene.Builder(Long.parseLong(adSlots.getCodeNo())).adNum(1);
        // 发放奖励时自定义的数据
        HashMap<String, String> callbackExtra = new HashMap<>();
        // 第三方用户id
        if (!TextUtils.isEmpty(thirdUserId)) {
            callbackExtra.put("thirdUserId", thirdUserId);
        }
        AdSpireRequest request = new AdSpireRequest();
        request.setShowId(response.getShowId());
        if (extraMap != null) request.setExtra(extraMap);
        // extraData holds the show id and the optional extra map as JSON. The user id goes only
        // under thirdUserId, not into this JSON as on the AnyThink path.
        callbackExtra.put("extraData", new Gson().toJson(request));
        builder.rewardCallbackExtraData(callbackExtra);
        KsAdSDK.getLoadManager().loadRewardVideoAd(builder.build(), new KsRewardVideoListener(this, response, adSlots, rewardListener, inspireListener));
    }

}
