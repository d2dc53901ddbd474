/*
 * Sends splash events as server reports and listener calls, using the owning loader's splashAd for
 * display and ad details. Nothing is shown on fetch: onADLoaded puts the ad into the stored
 * container and then signals load. Exposure sends a create report from the ad's network name,
 * request id and ecpm, followed by a show report once create succeeds. Clicks send a click report,
 * and a missing ad sends an error report.
 */
package com.mb.adsdk;

import android.text.TextUtils;
import android.widget.FrameLayout;

import com.mb.adsdk.interfaces.MbApiListener;
import com.mb.adsdk.interfaces.MbListener;
import com.mb.adsdk.interfaces.MbSplashListener;
import com.mb.adsdk.networks.request.AdRequest;
import com.mb.adsdk.networks.response.AdResponse;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

/**
 * Splash callbacks. They report through the owning SplashLoader and forward events to the splash
 * listener. A missing ad is reported through mbListener.
 */
public class SplashListenerAdapter implements SplashADListener {
    public final SplashLoader splashLoader;
    public final MbSplashListener splashListener;
    public final AdResponse response;
    public final AdResponse.AdSlots slots;
    public final MbListener mbListener;
    public final FrameLayout container;

    public SplashListenerAdapter(SplashLoader splashLoader, MbSplashListener splashListener, AdResponse response, AdResponse.AdSlots slots, MbListener mbListener, FrameLayout container) {
        this.splashLoader = splashLoader;
        this.splashListener = splashListener;
        this.response = response;
        this.slots = slots;
        this.mbListener = mbListener;
        this.container = container;
    }

    @Override
    public void onADPresent() {
    }

    @Override
    public void onADDismissed() {
        // Dismissal is forwarded without any server report.
        splashListener.onAdDismiss();
    }

    @Override
    public void onADTick(long millisUntilFinished) {
    }

    @Override
    public void onADClicked() {
        AdRequest req = new AdRequest();
        req.setShowId(response.getShowId());
        splashLoader.reporter.call(splashLoader.api.click(req), null);
    }

    @Override
    public void onADLoaded(long expireTimestamp) {
        // Relies on splashAd already being assigned; SplashLoader sets it in its constructor
        // before calling fetchAdOnly.
        splashLoader.splashAd.showAd(container);
        splashListener.onAdLoad();
    }

    @Override
    public void onADExposure() {
        AdRequest req = new AdRequest();
        String adnNetworkName = !TextUtils.isEmpty(splashLoader.splashAd.getAdNetWorkName())
                ? splashLoader.splashAd.getAdNetWorkName() : "";
        if (adnNetworkName.contains("_")) {
            // Only the text before the first underscore is sent, so "abc_def" gives "abc"; a name
            // with no underscore sends no adnName.
            req.setAdnName(adnNetworkName.split("_")[0]);
        }
        // 请求竞价相关信息
        if (!splashLoader.splashAd.getExtraInfo().isEmpty()
                && splashLoader.splashAd.getExtraInfo().get("request_id") != null
                && (!TextUtils.isEmpty(splashLoader.splashAd.getExtraInfo().get("request_id").toString()))) {
            // request_id is copied only when the extra info holds it as a non-null, non-empty
            // value.
            req.setReqId(splashLoader.splashAd.getExtraInfo().get("request_id").toString());
        }
        req.setShowId(response.getShowId());
        req.setPlacementId(response.getId());
        req.setAdSlotId(slots.getId());
        req.setCodeNo(slots.getCodeNo());
        req.setEcpm(String.valueOf(splashLoader.splashAd.getECPM()));

        // The show report is chained to a successful create; a failed create ends the chain with
        // nothing sent.
        splashLoader.reporter.call(splashLoader.api.create(req), new MbApiListener<Object>() {
            @Override
            public void onSuccess(Object object, String msg) {
                AdRequest req = new AdRequest();
                req.setShowId(response.getShowId());
                splashLoader.reporter.call(splashLoader.api.show(req), null);
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
        // The splash listener hears onAdShow right away, without waiting for either report.
        splashListener.onAdShow();
    }

    @Override
    public void onNoAD(AdError adError) {
        AdRequest req = new AdRequest();
        req.setShowId(response.getShowId());
        // The SDK's numeric error code is sent as text, alongside its message.
        req.setCode(String.valueOf(adError.getErrorCode()));
        req.setCodeNo(slots.getCodeNo());
        req.setPlacementId(response.getId());
        req.setAdSlotId(slots.getId());
        req.setMessage(adError.getErrorMsg());
        splashLoader.reporter.call(splashLoader.api.error(req), null);
        // Fails through mbListener, not the splash listener, after the error is reported.
        mbListener.fail(adError.getErrorCode(), adError.getErrorMsg());
    }
}
