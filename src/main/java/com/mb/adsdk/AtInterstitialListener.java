/*
 * Turns AnyThink interstitial callbacks into app listener calls and into event reports to the ad
 * server, sent through the owning loader's api and caller. Each report is keyed by the show id
 * from the placement response. Failures also carry the slot and placement ids, and a show carries
 * network details and eCPM. Video start and video end are ignored.
 */
package com.mb.adsdk;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.mb.adsdk.interfaces.MbApiListener;
import com.mb.adsdk.interfaces.MbInsertListener;
import com.mb.adsdk.interfaces.MbListener;
import com.mb.adsdk.networks.request.AdRequest;
import com.mb.adsdk.networks.response.AdResponse;

public class AtInterstitialListener implements ATInterstitialListener {
    /**
     * Supplies the shared api and caller; reports are fire-and-forget unless a callback is given.
     */
    public final AtInterstitialLoader owner;

    public final MbInsertListener insertListener;
    public final AdResponse response;
    public final AdResponse.AdSlots slots;
    public final MbListener listener;

    public AtInterstitialListener(AtInterstitialLoader owner, MbInsertListener insertListener, AdResponse response, AdResponse.AdSlots slots, MbListener listener) {
        this.owner = owner;
        this.insertListener = insertListener;
        this.response = response;
        this.slots = slots;
        this.listener = listener;
    }

    @Override
    public void onInterstitialAdLoaded() {
        insertListener.onAdCache();
    }

    @Override
    public void onInterstitialAdLoadFail(AdError adError) {
        // Load failure reports the network's code and description with the slot's configured code
        // number, then tells the app with the fixed code 101 rather than the network's own code.
        AdRequest request = new AdRequest();
        request.setShowId(response.getShowId());
        request.setCode(String.valueOf(adError.getCode()));
        request.setCodeNo(slots.getCodeNo());
        request.setPlacementId(response.getId());
        request.setAdSlotId(slots.getId());
        request.setMessage(adError.getDesc());
        owner.caller.call(owner.api.error(request), null);
        listener.fail(101, adError.getDesc());
    }

    @Override
    public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
        AdRequest request = new AdRequest();
        request.setShowId(response.getShowId());
        owner.caller.call(owner.api.click(request), null);
    }

    @Override
    public void onInterstitialAdShow(ATAdInfo atAdInfo) {
        AdRequest request = new AdRequest();
        request.setShowId(response.getShowId());
        request.setPlacementId(response.getId());
        request.setAdSlotId(slots.getId());
        request.setCodeNo(atAdInfo.getNetworkPlacementId());
        // The eCPM is scaled by 100 before being sent as text, so an eCPM of 1.5 goes out as
        // 150.0.
        request.setEcpm(String.valueOf(atAdInfo.getEcpm() * 100));
        request.setAdnName(String.valueOf(atAdInfo.getNetworkFirmId()));
        // When there is no request id the field stays unset.
        if (atAdInfo.getRequestId() != null) {
            request.setReqId(atAdInfo.getRequestId());
        }
        // show is sent only after create succeeds, so the server sees the two in order; if create
        // fails, no show report is sent and nothing is logged.
        owner.caller.call(owner.api.create(request), new MbApiListener<Object>() {
            @Override
            public void onSuccess(Object result, String msg) {
                AdRequest request = new AdRequest();
                request.setShowId(response.getShowId());
                owner.caller.call(owner.api.show(request), null);
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
        // The app is told of the show at once, without waiting for either report.
        insertListener.onAdShow();
    }

    @Override
    public void onInterstitialAdClose(ATAdInfo atAdInfo) {
        insertListener.onAdDismiss();
    }

    @Override
    public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {

    }

    @Override
    public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {

    }

    @Override
    public void onInterstitialAdVideoError(AdError adError) {
        // Playback errors are reported and passed to the app just like load failures, with the
        // same fixed code 101.
        AdRequest request = new AdRequest();
        request.setShowId(response.getShowId());
        request.setCode(String.valueOf(adError.getCode()));
        request.setCodeNo(slots.getCodeNo());
        request.setPlacementId(response.getId());
        request.setAdSlotId(slots.getId());
        request.setMessage(adError.getDesc());
        owner.caller.call(owner.api.error(request), null);
        listener.fail(101, adError.getDesc());
    }
}
