/*
 * Handles the Ks rewarded-video load result for a KsRewardVideoLoader. On an error or an empty
 * list it reports to the ad server and fails the reward listener. On success it stores the first
 * ad and a portrait play config on the owner and attaches an interaction listener. That listener
 * reports clicks and play start and passes close and reward verification to the app. onAdCache
 * fires only after the ad and config are stored.
 */
package com.mb.adsdk;

import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.mb.adsdk.interfaces.MbInspireListener;
import com.mb.adsdk.interfaces.MbRewardListener;
import com.mb.adsdk.networks.request.AdRequest;
import com.mb.adsdk.networks.response.AdResponse;

import java.util.List;
import java.util.Map;

public class KsRewardVideoListener implements KsLoadManager.RewardVideoAdListener {
    public final KsRewardVideoLoader owner;

    public final AdResponse response;
    public final AdResponse.AdSlots slots;
    public final MbRewardListener rewardListener;
    public final MbInspireListener inspireListener;

    public KsRewardVideoListener(KsRewardVideoLoader owner, AdResponse response, AdResponse.AdSlots slots, MbRewardListener rewardListener, MbInspireListener inspireListener) {
        this.owner = owner;
        this.response = response;
        this.slots = slots;
        this.rewardListener = rewardListener;
        this.inspireListener = inspireListener;
    }

    @Override
    public void onError(int code, String message) {
        AdRequest request = new AdRequest();
        request.setShowId(response.getShowId());
        request.setCode(String.valueOf(code));
        request.setCodeNo(slots.getCodeNo());
        request.setPlacementId(response.getId());
        request.setAdSlotId(slots.getId());
        request.setMessage(message);
        owner.caller.call(owner.api.error(request), null);
        // Unlike the AnyThink paths, the SDK's own error code is passed through to the app.
        rewardListener.fail(code, message);
    }

    @Override
    public void onRewardVideoAdLoad(List<KsRewardVideoAd> list) {
        // An empty list is reported with code 101 and the slot's code number, and the return keeps
        // the owner's fields unchanged.
        if (list.isEmpty()) {
            AdRequest request = new AdRequest();
            request.setShowId(response.getShowId());
            request.setCode("101");
            request.setCodeNo(slots.getCodeNo());
            request.setPlacementId(response.getId());
            request.setAdSlotId(slots.getId());
            request.setMessage("快手无激励视频广告");
            owner.caller.call(owner.api.error(request), null);
            rewardListener.fail(101, "快手无激励视频广告");
            return;
        }
        // Only the first ad is kept; the loader's adNum(1) asks for one.
        owner.rewardVideoAd = list.get(0);
        // showLandscape(false) gives a portrait config. The owner's rewardVideoAd and playConfig
        // are both set before onAdCache, so a show started from that callback can use them.
        owner.playConfig = new KsVideoPlayConfig.Builder().showLandscape(false).build();
        owner.rewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdClicked() {
                AdRequest request = new AdRequest();
                request.setShowId(response.getShowId());
                owner.caller.call(owner.api.click(request), null);
            }

            @Override
            public void onPageDismiss() {
                rewardListener.onClose();
            }

            @Override
            public void onVideoPlayError(int code, int extra) {

            }

            @Override
            public void onVideoPlayEnd() {

            }

            @Override
            public void onVideoSkipToEnd(long playDuration) {

            }

            @Override
            public void onVideoPlayStart() {
                AdRequest request = new AdRequest();
                request.setShowId(response.getShowId());
                request.setPlacementId(response.getId());
                request.setAdSlotId(slots.getId());
                // Play start reports the configured code number and the raw getECPM value, with no
                // scaling by 100 and no network name or request id.
                request.setCodeNo(slots.getCodeNo());
                request.setEcpm(String.valueOf(owner.rewardVideoAd.getECPM()));
                owner.caller.call(owner.api.create(request), null);
                inspireListener.onAdShow();
            }

            @Override
            public void onRewardStepVerify(int taskType, int currentTaskStatus) {

            }

            @Override
            public void onRewardVerify() {
                // Only the no-argument onRewardVerify grants the reward; the map overload and the
                // step and extra reward callbacks do nothing.
                rewardListener.reward();
            }

            @Override
            public void onExtraRewardVerify(int extraRewardType) {

            }

            @Override
            public void onRewardVerify(Map<String, Object> map) {

            }

        });
        inspireListener.onAdCache();
    }

    /**
     * An empty result is reported and failed the same way as an empty load. A non-empty result is
     * ignored here, because the ad is taken in onRewardVideoAdLoad.
     */
    @Override
    public void onRewardVideoResult(List<KsRewardVideoAd> list) {
        if (list.isEmpty()) {
            AdRequest request = new AdRequest();
            request.setShowId(response.getShowId());
            request.setCode("101");
            request.setCodeNo(slots.getCodeNo());
            request.setPlacementId(response.getId());
            request.setAdSlotId(slots.getId());
            request.setMessage("快手无激励视频广告");
            owner.caller.call(owner.api.error(request), null);
            rewardListener.fail(101, "快手无激励视频广告");
        }
    }
}
