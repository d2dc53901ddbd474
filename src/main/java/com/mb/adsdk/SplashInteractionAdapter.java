package com.mb.adsdk;

import com.kwad.sdk.api.KsSplashScreenAd;
import com.mb.adsdk.interfaces.MbApiListener;
import com.mb.adsdk.interfaces.MbListener;
import com.mb.adsdk.interfaces.MbSplashListener;
import com.mb.adsdk.networks.request.AdRequest;

/**
 * Relays events of one KsSplashScreenAd to the reporting API on reporter and to the app's
 * listeners; each report carries the show id from reporter.adResponse.
 */
public class SplashInteractionAdapter implements KsSplashScreenAd.SplashScreenAdInteractionListener {
    public final KsSplashLoader reporter;
    public final MbListener listener;
    public final MbSplashListener splashListener;
    public final KsSplashScreenAd ad;

    public SplashInteractionAdapter(KsSplashLoader reporter, MbListener listener, MbSplashListener splashListener, KsSplashScreenAd ad) {
        this.reporter = reporter;
        this.listener = listener;
        this.splashListener = splashListener;
        this.ad = ad;
    }

    @Override
    public void onAdClicked() {
        final AdRequest request = new AdRequest();
        request.setShowId(reporter.adResponse.getShowId());
        // The click report's outcome is not observed.
        reporter.caller.call(reporter.api.click(request), null);
    }

    @Override
    public void onAdShowError(int code, String msg) {
        final AdRequest request = new AdRequest();
        request.setShowId(reporter.adResponse.getShowId());
        request.setCode(String.valueOf(code));
        request.setCodeNo(reporter.adSlots.getCodeNo());
        request.setPlacementId(reporter.adResponse.getId());
        request.setAdSlotId(reporter.adSlots.getId());
        request.setMessage(msg);
        reporter.caller.call(reporter.api.error(request), null);

        // The error is reported first, then fail gets the same code and message.
        listener.fail(code, msg);
    }

    @Override
    public void onAdShowStart() {
        final AdRequest request = new AdRequest();
        request.setShowId(reporter.adResponse.getShowId());
        request.setPlacementId(reporter.adResponse.getId());
        request.setAdSlotId(reporter.adSlots.getId());
        request.setCodeNo(reporter.adSlots.getCodeNo());
        request.setEcpm(String.valueOf(ad.getECPM()));
        // The show report is sent only after create succeeds, so create always precedes show; a
        // failed create means no show is reported.
        reporter.caller.call(reporter.api.create(request), new MbApiListener<Object>() {
            @Override
            public void onSuccess(Object data, String msg) {
                final AdRequest request = new AdRequest();
                request.setShowId(reporter.adResponse.getShowId());
                reporter.caller.call(reporter.api.show(request), null);
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });

        // Fires at once, without waiting for either report.
        splashListener.onAdShow();
    }

    @Override
    public void onAdShowEnd() {
        splashListener.onAdDismiss();
    }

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
        // Skipping and a normal end both lead to onAdDismiss.
        splashListener.onAdDismiss();
    }
}
