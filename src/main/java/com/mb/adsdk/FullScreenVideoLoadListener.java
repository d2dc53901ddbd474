/*
 * Handles Kuaishou full-screen video load results for FullScreenVideoLoader. On a successful load
 * it stores the first ad and a portrait play config on the loader, attaches an interaction
 * listener, then signals onAdCache. Playback start posts a create record and, on its success, a
 * show record. A click posts a click record, and page dismissal is forwarded to the host. Errors
 * post an error record and pass the SDK's code to fail.
 */
package com.mb.adsdk;

import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.mb.adsdk.interfaces.MbApiListener;
import com.mb.adsdk.interfaces.MbInsertListener;
import com.mb.adsdk.interfaces.MbListener;
import com.mb.adsdk.networks.request.AdRequest;
import com.mb.adsdk.networks.response.AdResponse;

import java.util.List;

public class FullScreenVideoLoadListener implements KsLoadManager.FullScreenVideoAdListener {

    public final FullScreenVideoLoader loader;
    public final AdResponse response;
    public final AdResponse.AdSlots slots;
    public final MbListener listener;
    public final MbInsertListener insertListener;

    public FullScreenVideoLoadListener(FullScreenVideoLoader loader, AdResponse response, AdResponse.AdSlots slots, MbListener listener, MbInsertListener insertListener) {
        this.loader = loader;
        this.response = response;
        this.slots = slots;
        this.listener = listener;
        this.insertListener = insertListener;
    }

    @Override
    public void onError(int code, String msg) {
        AdRequest params = new AdRequest();
        params.setShowId(response.getShowId());
        params.setCode(String.valueOf(code));
        params.setCodeNo(slots.getCodeNo());
        params.setPlacementId(response.getId());
        params.setAdSlotId(slots.getId());
        params.setMessage(msg);
        loader.caller.call(loader.api.error(params), null);
        // The SDK's code and message reach the host unchanged, unlike the AnyThink listeners,
        // which substitute 101.
        listener.fail(code, msg);
    }

    @Override
    public void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> list) {
        if (list.isEmpty()) {
            // An empty load list fails with code 0 and sends no error record to the backend.
            listener.fail(0, "快手全屏无数据");
        } else {
            // Only the first ad is kept; the loader's scene asks for a single ad.
            loader.videoAd = list.get(0);
            // showLandscape(false) fixes playback to portrait.
            loader.playConfig = new KsVideoPlayConfig.Builder().showLandscape(false).build();
            loader.videoAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    AdRequest params = new AdRequest();
                    params.setShowId(response.getShowId());
                    loader.caller.call(loader.api.click(params), null);
                }

                @Override
                public void onVideoPlayStart() {
                    AdRequest params = new AdRequest();
                    params.setShowId(response.getShowId());
                    params.setPlacementId(response.getId());
                    params.setAdSlotId(slots.getId());
                    params.setCodeNo(slots.getCodeNo());
                    // getECPM is sent as returned, without the ×100 scaling used on the AnyThink
                    // paths.
                    params.setEcpm(String.valueOf(loader.videoAd.getECPM()));
                    loader.caller.call(loader.api.create(params), new MbApiListener<Object>() {
                        @Override
                        public void onSuccess(Object data, String msg) {
                            AdRequest params = new AdRequest();
                            params.setShowId(response.getShowId());
                            loader.caller.call(loader.api.show(params), null);
                        }

                        @Override
                        public void onFailure(int code, String msg) {

                        }
                    });
                    // The host's show callback fires at play start, without waiting for the
                    // backend calls.
                    insertListener.onAdShow();
                }

                @Override
                public void onVideoPlayError(int i, int i1) {

                }

                @Override
                public void onVideoPlayEnd() {

                }

                @Override
                public void onSkippedVideo() {

                }

                @Override
                public void onPageDismiss() {
                    insertListener.onAdDismiss();
                }
            });
            // Caching is signalled only after the interaction listener is attached, so the host
            // can play the ad with reporting already wired.
            insertListener.onAdCache();
        }
    }

    @Override
    public void onFullScreenVideoResult(List<KsFullScreenVideoAd> list) {
        // Unlike the empty case in onFullScreenVideoAdLoad, this path posts an error record, with
        // the fixed code "101" and the matching message.
        if (list.isEmpty()) {
            AdRequest params = new AdRequest();
            params.setShowId(response.getShowId());
            params.setCode("101");
            params.setCodeNo(slots.getCodeNo());
            params.setPlacementId(response.getId());
            params.setAdSlotId(slots.getId());
            params.setMessage("快手无插屏广告");
            loader.caller.call(loader.api.error(params), null);
            listener.fail(101, "快手无插屏广告");
        }
    }
}
