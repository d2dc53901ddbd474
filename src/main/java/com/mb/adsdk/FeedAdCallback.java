/*
 * Handles the outcome of a feed-ad load. Failures are reported to the backend error endpoint and
 * passed to fail. A success stores the first ad on the owning KsFeedLoader, turns sound off, wires
 * click, show and dislike events, and renders the ad into a view for the flow listener. Show
 * events record placement, slot and eCPM through create and send the show report only after create
 * succeeds.
 */
package com.mb.adsdk;

import android.view.View;

import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.mb.adsdk.interfaces.MbApiListener;
import com.mb.adsdk.interfaces.MbFlowListener;
import com.mb.adsdk.interfaces.MbListener;
import com.mb.adsdk.networks.request.AdRequest;
import com.mb.adsdk.networks.response.AdResponse;

import java.util.List;

/**
 * 请求信息流广告回调监听
 */
public class FeedAdCallback implements KsLoadManager.FeedAdListener {
    public final KsFeedLoader owner;

    public final AdResponse response;
    public final AdResponse.AdSlots slots;
    public final MbListener listener;
    public final MbFlowListener flowListener;

    /**
     * The error is reported to the backend first and then passed to the host through fail.
     */
    public void onError(int errorCode, String msg) {
        //增加api error上报
        AdRequest adRequest = new AdRequest();
        adRequest.setShowId(response.getShowId());
        adRequest.setCode(String.valueOf(errorCode));
        adRequest.setCodeNo(slots.getCodeNo());
        adRequest.setPlacementId(response.getId());
        adRequest.setAdSlotId(slots.getId());
        adRequest.setMessage(msg);
        owner.caller.call(owner.apiService.error(adRequest), null);
        listener.fail(errorCode, msg);
    }

    public void onFeedAdLoad(List<KsFeedAd> list) {

        // An empty list ends the load through fail with code 0, and nothing is rendered.
        if (list.isEmpty()) {
            listener.fail(0, "无数据");
            return;
        }
        // Only the first ad is kept. It is stored on the loader so onAdShow can read its eCPM.
        owner.feedAd = list.get(0);

        KsAdVideoPlayConfig playConfig = new KsAdVideoPlayConfig.Builder()
                .videoSoundEnable(false) // 是否有声音
                .dataFlowAutoStart(true)
                .build();
        // The play config is set before render is called below.
        owner.feedAd.setVideoPlayConfig(playConfig);

        // 设置广告交互回调
        owner.feedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
            @Override
            public void onAdClicked() {
                AdRequest adRequest = new AdRequest();
                adRequest.setShowId(response.getShowId());
                owner.caller.call(owner.apiService.click(adRequest), null);
            }

            @Override
            public void onAdShow() {
                AdRequest adRequest = new AdRequest();
                adRequest.setShowId(response.getShowId());
                adRequest.setPlacementId(response.getId());
                adRequest.setAdSlotId(slots.getId());
                adRequest.setCodeNo(slots.getCodeNo());
                adRequest.setEcpm(String.valueOf(owner.feedAd.getECPM()));
                // The show report depends on create succeeding; if create fails, the impression
                // stays recorded without a show.
                owner.caller.call(owner.apiService.create(adRequest), new MbApiListener<Object>() {
                    @Override
                    public void onSuccess(Object data, String message) {
                        AdRequest adRequest = new AdRequest();
                        adRequest.setShowId(response.getShowId());
                        owner.caller.call(owner.apiService.show(adRequest), null);
                    }

                    @Override
                    public void onFailure(int code, String msg) {

                    }
                });
                // The flow listener is notified immediately, with null and 0, without waiting for
                // the create call.
                flowListener.onAdShow(null, 0);
            }

            @Override
            public void onDislikeClicked() {
                // A dislike is passed on as a dismissal with a null argument and is not reported
                // to the backend.
                flowListener.onAdDismiss(null);
            }


            @Override
            public void onDownloadTipsDialogShow() {

            }

            @Override
            public void onDownloadTipsDialogDismiss() {

            }

        });
        // The view reaches the host only through onAdRenderSuccess. A render failure goes to
        // onAdError rather than fail, so hosts must handle both listeners.
        owner.feedAd.render(new KsFeedAd.AdRenderListener() {

            @Override
            public void onAdRenderSuccess(View view) {
                flowListener.onAdLoad(view);
            }

            @Override
            public void onAdRenderFailed(int code, String msg) {
                flowListener.onAdError(code, msg);
            }
        });
    }

    public FeedAdCallback(KsFeedLoader loader, AdResponse response, AdResponse.AdSlots slots, MbListener listener, MbFlowListener flowListener) {
        owner = loader;
        this.response = response;
        this.slots = slots;
        this.listener = listener;
        this.flowListener = flowListener;
    }
}
