/*
 * Takes the GDT unified interstitial callbacks for InterstitialAdLoader. On exposure it reads the
 * network name, extra info and eCPM from loader.unifiedAd and sends create, then show once create
 * succeeds. Clicks and load failures send click and error reports through loader.requestCaller.
 * The app's MbInsertListener hears of readiness when the video is cached, and of show and close.
 * Load failures go to MbListener.fail, and both render callbacks are left empty.
 */
package com.mb.adsdk;

import android.text.TextUtils;

import com.mb.adsdk.interfaces.MbApiListener;
import com.mb.adsdk.interfaces.MbInsertListener;
import com.mb.adsdk.interfaces.MbListener;
import com.mb.adsdk.networks.request.AdRequest;
import com.mb.adsdk.networks.response.AdResponse;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

public class InterstitialAdListener implements UnifiedInterstitialADListener {
    public final InterstitialAdLoader loader;
    public final MbInsertListener listener;
    public final AdResponse response;
    public final AdResponse.AdSlots slots;
    public final MbListener mbListener;

    public InterstitialAdListener(InterstitialAdLoader loader, MbInsertListener listener, AdResponse response, AdResponse.AdSlots slots, MbListener mbListener) {
        this.loader = loader;
        this.listener = listener;
        this.response = response;
        this.slots = slots;
        this.mbListener = mbListener;
    }

    @Override
    public void onADReceive() {
    }

    @Override
    public void onVideoCached() {
        // Readiness is tied to video caching, not render success, so the app's onAdCache waits for
        // the cached video.
        listener.onAdCache();
    }

    @Override
    public void onNoAD(AdError adError) {
        AdRequest adRequest = new AdRequest();
        adRequest.setShowId(response.getShowId());
        adRequest.setCode(String.valueOf(adError.getErrorCode()));
        adRequest.setCodeNo(slots.getCodeNo());
        adRequest.setPlacementId(response.getId());
        adRequest.setAdSlotId(slots.getId());
        adRequest.setMessage(adError.getErrorMsg());
        // The error report is sent before fail, and both use the SDK's code and message.
        loader.requestCaller.call(loader.api.error(adRequest), null);
        mbListener.fail(adError.getErrorCode(), adError.getErrorMsg());
    }

    @Override
    public void onADOpened() {
    }

    @Override
    public void onADExposure() {
        AdRequest request = new AdRequest();
        String adnNetworkName = "";
        // Reads loader.unifiedAd, which the loader assigns when the ad object is built, before
        // loading starts.
        if (!TextUtils.isEmpty(loader.unifiedAd.getAdNetWorkName())) {
            adnNetworkName = loader.unifiedAd.getAdNetWorkName();
        }
        if (adnNetworkName.contains("_")) {
            // adnName gets the text before the first underscore; for example, "abc_def" gives
            // "abc". With no underscore, adnName is left unset.
            request.setAdnName(adnNetworkName.split("_")[0]);
        }

        // request_id is sent only when the extra-info map is non-empty, holds it and the value's
        // string is non-empty.
        if (!loader.unifiedAd.getExtraInfo().isEmpty() && loader.unifiedAd.getExtraInfo().get("request_id") != null && !TextUtils.isEmpty(loader.unifiedAd.getExtraInfo().get("request_id").toString())) {
            request.setReqId(loader.unifiedAd.getExtraInfo().get("request_id").toString());
        }

        request.setShowId(response.getShowId());
        request.setPlacementId(response.getId());
        request.setAdSlotId(slots.getId());
        // codeNo is the configured slot code from slots.
        request.setCodeNo(slots.getCodeNo());
        // The ad's eCPM is sent as a string; for example, 120 becomes "120".
        request.setEcpm(String.valueOf(loader.unifiedAd.getECPM()));
        // Each exposure callback sends create, since no once-only flag is kept here. show follows
        // only when create succeeds.
        loader.requestCaller.call(loader.api.create(request), new MbApiListener<Object>() {
            @Override
            public void onSuccess(Object result, String msginfo) {
                AdRequest showRequest = new AdRequest();
                showRequest.setShowId(response.getShowId());
                loader.requestCaller.call(loader.api.show(showRequest), null);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
            }
        });
        // The app is told of the show right away, not after the reports finish.
        listener.onAdShow();
    }

    @Override
    public void onADClicked() {
        AdRequest adRequest = new AdRequest();
        adRequest.setShowId(response.getShowId());
        // Each click is reported with only the showId, and no listener is passed.
        loader.requestCaller.call(loader.api.click(adRequest), null);
    }

    @Override
    public void onADLeftApplication() {
    }

    @Override
    public void onADClosed() {
        // Closing only notifies the app; no server report is sent.
        listener.onAdDismiss();
    }

    @Override
    public void onRenderSuccess() {

    }

    @Override
    public void onRenderFail() {

    }
}
