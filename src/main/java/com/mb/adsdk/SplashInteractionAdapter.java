/*
 * Turns each callback of one splash ad into reports sent through the loader's caller and api, and
 * into calls on the app's listeners. Every report is a fresh AdRequest keyed by the show id of
 * loader.adResponse, so that response must be set before any callback arrives. Showing first sends
 * a create report, and sends the show report only once create succeeds.
 */
package com.mb.adsdk;

import com.kwad.sdk.api.KsSplashScreenAd;
import com.mb.adsdk.interfaces.MbApiListener;
import com.mb.adsdk.interfaces.MbListener;
import com.mb.adsdk.interfaces.MbSplashListener;
import com.mb.adsdk.networks.request.AdRequest;

/**
 * Relays events of one KsSplashScreenAd to the reporting API on loader and to the app's
 * listeners; each report carries the show id from loader.adResponse.
 */
public class SplashInteractionAdapter implements KsSplashScreenAd.SplashScreenAdInteractionListener {
    /**
     * Supplies adResponse, adSlots, api and caller for every report; these are read from the
     * loader at callback time, not copied by the constructor.
     */
    public final KsSplashLoader loader;
    public final MbListener listener;
    public final MbSplashListener splashListener;
    public final KsSplashScreenAd ad;

    public SplashInteractionAdapter(KsSplashLoader loader, MbListener listener, MbSplashListener splashListener, KsSplashScreenAd ad) {
        this.loader = loader;
        this.listener = listener;
        this.splashListener = splashListener;
        this.ad = ad;
    }

    @Override
    public void onAdClicked() {
        final AdRequest request = new AdRequest();
        request.setShowId(loader.adResponse.getShowId());
        // No listener is passed, so the outcome of the click report is not seen here.
        loader.caller.call(loader.api.click(request), null);
    }

    @Override
    public void onAdShowError(int code, String msg) {
        final AdRequest request = new AdRequest();
        request.setShowId(loader.adResponse.getShowId());
        // The numeric code is sent as text, so code 40001 becomes "40001".
        request.setCode(String.valueOf(code));
        request.setCodeNo(loader.adSlots.getCodeNo());
        request.setPlacementId(loader.adResponse.getId());
        request.setAdSlotId(loader.adSlots.getId());
        request.setMessage(msg);
        loader.caller.call(loader.api.error(request), null);

        // The app's failure callback runs right after the error report is handed to the caller.
        listener.fail(code, msg);
    }

    @Override
    public void onAdShowStart() {
        final AdRequest request = new AdRequest();
        request.setShowId(loader.adResponse.getShowId());
        request.setPlacementId(loader.adResponse.getId());
        request.setAdSlotId(loader.adSlots.getId());
        request.setCodeNo(loader.adSlots.getCodeNo());
        request.setEcpm(String.valueOf(ad.getECPM()));
        // The show report is sent only if create succeeds; on failure nothing more is sent.
        loader.caller.call(loader.api.create(request), new MbApiListener<Object>() {
            @Override
            public void onSuccess(Object data, String msg) {
                final AdRequest request = new AdRequest();
                request.setShowId(loader.adResponse.getShowId());
                loader.caller.call(loader.api.show(request), null);
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });

        // This is outside the create callback, so the app hears of the show whether or not create
        // succeeds.
        splashListener.onAdShow();
    }

    @Override
    public void onAdShowEnd() {
        // A normal end and a skip both reach onAdDismiss.
        splashListener.onAdDismiss();
    }

    /**
     * Download tips dialog events are neither reported nor passed to the app.
     */
    @Override
    public void onDownloadTipsDialogCancel() {

    }

    @Override
    public void onDownloadTipsDialogDismiss() {

    }

    @Override
    public void onDownloadTipsDialogShow() {

    }

    @Override
    public void onSkippedAd() {
        splashListener.onAdDismiss();
    }
}
