/*
 * Receives the result of one draw-ad load and connects it to the backend and the host's listeners.
 * On an error, it reports the code, message and slot identifiers to the error endpoint and then
 * calls fail. On success, it stores the first ad and its view on the owning DrawAdLoader, attaches
 * playback and interaction callbacks, and hands the view to the draw listener. Clicks are reported
 * with the response's show id. A show first records placement, slot and eCPM through create, and
 * sends the show report only once that call succeeds.
 */
package com.mb.adsdk;

import android.app.Activity;

import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsLoadManager;
import com.mb.adsdk.interfaces.MbApiListener;
import com.mb.adsdk.interfaces.MbDrawListener;
import com.mb.adsdk.interfaces.MbListener;
import com.mb.adsdk.networks.request.AdRequest;
import com.mb.adsdk.networks.response.AdResponse;

import java.util.List;

public class DrawAdCallback implements KsLoadManager.DrawAdListener {
    public final DrawAdLoader owner;
    public final Activity activity;
    public final AdResponse response;
    public final AdResponse.AdSlots slots;
    public final MbDrawListener drawListener;
    public final MbListener listener;

    @Override
    public void onError(int code, String message) {
        //增加api error上报
        AdRequest adRequest = new AdRequest();
        adRequest.setShowId(response.getShowId());
        adRequest.setCode(String.valueOf(code));
        adRequest.setCodeNo(slots.getCodeNo());
        adRequest.setPlacementId(response.getId());
        adRequest.setAdSlotId(slots.getId());
        adRequest.setMessage(message);
        // The error report is queued before fail is called, so the backend hears of the failure
        // even if the host listener throws.
        owner.caller.call(owner.apiService.error(adRequest), null);
        listener.fail(code, message);
    }

    @Override
    public void onDrawAdLoad(List<KsDrawAd> list) {
        // The view cannot be built without the activity, so an empty list or a missing activity
        // ends the load through fail with code 0.
        if (list == null || list.isEmpty() || activity == null) {
            listener.fail(0, "\u2f34\u544a\u6570\u636e\u4e3a\u7a7a");
            return;
        }
        // Only the first ad is used, matching adNum(1) in the loader. It is kept on the loader so
        // onAdShow can read its eCPM later.
        owner.drawAd = list.get(0);
        // 获取渲染视图
        owner.drawView = owner.drawAd.getDrawView(activity);
        owner.drawAd.setAdInteractionListener(new KsDrawAd.AdInteractionListener() {

            @Override
            public void onVideoPlayStart() {

            }

            @Override
            public void onVideoPlayResume() {

            }

            @Override
            public void onVideoPlayPause() {

            }

            @Override
            public void onVideoPlayError() {
                // A playback error goes through fail with code 0. This can happen after onAdLoad
                // has already delivered the view.
                listener.fail(0, "视频播放错误");
            }

            @Override
            public void onVideoPlayEnd() {

            }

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
                adRequest.setEcpm(String.valueOf(owner.drawAd.getECPM()));
                // The show report is sent only from create's success callback, so a failed create
                // leaves no show record. The draw listener below is told of the show at once
                // either way.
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
                drawListener.onAdShow();
            }
        });
        // The view is handed over as soon as the callbacks are attached, before any show event,
        // with null as the second argument.
        drawListener.onAdLoad(owner.drawView, null);
    }

    public DrawAdCallback(DrawAdLoader drawAdLoader, AdResponse response, AdResponse.AdSlots slots, MbListener listener, Activity activity, MbDrawListener drawListener) {
        owner = drawAdLoader;
        this.response = response;
        this.slots = slots;
        this.listener = listener;
        this.activity = activity;
        this.drawListener = drawListener;

    }
}
