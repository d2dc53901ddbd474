/*
 * Takes the GDT unified interstitial callbacks for GdtInterstitialLoader and turns them into
 * server reports and app events. On exposure it reads the network name, extra info and eCPM from
 * loader.interstitialAd, sends create, and sends show once create succeeds. Clicks and load
 * failures send click and error reports through loader.reporter. The app's MbInsertListener hears
 * of readiness on render success, and of show and close, while load failures go to
 * MbListener.fail.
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

public class GdtInterstitialListener implements UnifiedInterstitialADListener {
    public final GdtInterstitialLoader loader;
    public final AdResponse response;
    public final AdResponse.AdSlots slots;
    public final MbListener mbListener;
    public final MbInsertListener insertListener;



    public GdtInterstitialListener(GdtInterstitialLoader loader, AdResponse response, AdResponse.AdSlots slots, MbListener mbListener, MbInsertListener insertListener) {

        this.loader = loader;
        this.response = response;
        this.slots = slots;
        this.mbListener = mbListener;
        this.insertListener = insertListener;

    }

    @Override
    public void onADReceive() {
    }

    @Override
    public void onVideoCached() {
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
        // The error report goes out first, then the app's fail callback, both with the SDK's code
        // and message.
        loader.reporter.call(loader.api.error(adRequest), null);
        mbListener.fail(adError.getErrorCode(), adError.getErrorMsg());
    }

    @Override
    public void onADOpened() {

    }

    @Override
    public void onADExposure() {
        AdRequest request = new AdRequest();
        String adnNetworkName = "";
        // Reads loader.interstitialAd, so the loader must have assigned it before exposure fires.
        if (!TextUtils.isEmpty(loader.interstitialAd.getAdNetWorkName())) {
            adnNetworkName = loader.interstitialAd.getAdNetWorkName();
        }
        // Only the part before the first underscore is sent; for example, "abc_def" gives "abc". A
        // name with no underscore leaves adnName unset.
        if (adnNetworkName.contains("_")) {
            request.setAdnName(adnNetworkName.split("_")[0]);
        }

        // request_id is sent only when the extra-info map holds it and the map and the value's
        // string are both non-empty.
        if (!loader.interstitialAd.getExtraInfo().isEmpty() && loader.interstitialAd.getExtraInfo().get("request_id") != null && !TextUtils.isEmpty(loader.interstitialAd.getExtraInfo().get("request_id").toString())) {
            request.setReqId(loader.interstitialAd.getExtraInfo().get("request_id").toString());
        }

        request.setShowId(response.getShowId());
        request.setPlacementId(response.getId());
        request.setAdSlotId(slots.getId());
        // codeNo is the configured slot code, unlike the mediation-based listeners, which use the
        // show eCPM slot id.
        request.setCodeNo(slots.getCodeNo());
        // The eCPM is sent as its decimal string; for example, 200 becomes "200".
        request.setEcpm(String.valueOf(loader.interstitialAd.getECPM()));
        // Unlike the feed and draw listeners, this has no once-only flag, so each exposure
        // callback sends create.
        loader.reporter.call(loader.api.create(request), new MbApiListener<Object>() {
            @Override
            public void onSuccess(Object result, String msginfo) {
                AdRequest showRequest = new AdRequest();
                showRequest.setShowId(response.getShowId());
                // show goes out only after create succeeds and carries only the showId.
                loader.reporter.call(loader.api.show(showRequest), null);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
            }
        });
        // The app is told of the show at once, without waiting for either report.
        insertListener.onAdShow();
    }

    @Override
    public void onADClicked() {
        AdRequest adRequest = new AdRequest();
        adRequest.setShowId(response.getShowId());
        loader.reporter.call(loader.api.click(adRequest), null);
    }

    @Override
    public void onADLeftApplication() {
    }

    @Override
    public void onADClosed() {
        insertListener.onAdDismiss();
    }

    @Override
    public void onRenderSuccess() {
        // Readiness is signalled on render success here, whereas InterstitialAdListener signals it
        // on video cached.
        insertListener.onAdCache();
    }

    @Override
    public void onRenderFail() {

    }
}
