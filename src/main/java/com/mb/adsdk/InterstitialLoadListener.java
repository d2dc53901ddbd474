/*
 * Handles Kuaishou interstitial load results for KsInterstitialLoader, much like the full-screen
 * listener. On load it stores the first ad and a default play config on the loader, attaches an
 * interaction listener, and signals onAdCache. onAdShow posts a create record and, on its success,
 * a show record. A click posts a click record, and onAdClosed forwards the dismissal. A zero
 * request count posts an error record and fails the host with 101.
 */
package com.mb.adsdk;

import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.mb.adsdk.interfaces.MbApiListener;
import com.mb.adsdk.interfaces.MbInsertListener;
import com.mb.adsdk.interfaces.MbListener;
import com.mb.adsdk.networks.request.AdRequest;
import com.mb.adsdk.networks.response.AdResponse;

import java.util.List;

public class InterstitialLoadListener implements KsLoadManager.InterstitialAdListener {

    public final KsInterstitialLoader loader;
    public final AdResponse response;
    public final AdResponse.AdSlots slots;
    public final MbListener listener;
    public final MbInsertListener insertListener;

    public InterstitialLoadListener(KsInterstitialLoader loader, AdResponse response, AdResponse.AdSlots slots, MbListener listener, MbInsertListener insertListener) {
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
        // The SDK's code is passed through unchanged here; only the zero-count path below
        // substitutes 101.
        listener.fail(code, msg);
    }

    @Override
    public void onInterstitialAdLoad(List<KsInterstitialAd> list) {
        if (list.isEmpty()) {
            // An empty list fails with code 0 and posts nothing to the backend.
            listener.fail(0, "快手无插屏广告");
        } else {
            loader.interstitialAd = list.get(0);
            // The default builder is used, with no orientation set, unlike the portrait config of
            // the full-screen path.
            loader.playConfig = new KsVideoPlayConfig.Builder().build();
            loader.interstitialAd.setAdInteractionListener(new KsInterstitialAd.AdInteractionListener() {
                @Override
                public void onAdClicked() {
                    AdRequest params = new AdRequest();
                    params.setShowId(response.getShowId());
                    loader.caller.call(loader.api.click(params), null);
                }

                @Override
                public void onAdShow() {
                    AdRequest params = new AdRequest();
                    params.setShowId(response.getShowId());
                    params.setPlacementId(response.getId());
                    params.setAdSlotId(slots.getId());
                    params.setCodeNo(slots.getCodeNo());
                    // The ad's eCPM is sent unscaled.
                    params.setEcpm(String.valueOf(loader.interstitialAd.getECPM()));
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
                    // The host is told of the show without waiting for the create or show
                    // requests.
                    insertListener.onAdShow();
                }

                @Override
                public void onVideoPlayStart() {

                }

                @Override
                public void onVideoPlayEnd() {

                }

                @Override
                public void onVideoPlayError(int code, int extra) {

                }

                @Override
                public void onSkippedAd() {

                }

                // Page dismissal is ignored; the host's dismiss comes only from onAdClosed.
                @Override
                public void onPageDismiss() {

                }

                @Override
                public void onAdClosed() {
                    insertListener.onAdDismiss();
                }
            });
            // onAdCache runs after the interaction listener is attached, so every later event is
            // reported.
            insertListener.onAdCache();
        }
    }

    @Override
    public void onRequestResult(int adNumber) {
        // A result count of 0 means no ad was returned
        if (adNumber == 0) {
            AdRequest params = new AdRequest();
            params.setShowId(response.getShowId());
            // The backend receives the count itself, so the code is "0", while the host below
            // receives 101.
            params.setCode(String.valueOf(adNumber));
            params.setCodeNo(slots.getCodeNo());
            params.setPlacementId(response.getId());
            params.setAdSlotId(slots.getId());
            params.setMessage("快手无插屏广告");
            loader.caller.call(loader.api.error(params), null);
            listener.fail(101, "快手无插屏广告");
        }
    }
}
