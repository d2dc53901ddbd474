/*
 * Turns the qq.e unified banner callbacks for one loaded slot into server reports and calls on the
 * app's listeners. GdtBannerLoader builds this listener with itself, the ad response and the slot.
 * When events arrive, it reads the loader's bannerView, container, api and caller. An exposure
 * sends a create report and then, once create succeeds, a show report keyed by the response's
 * showId. A click sends a click report, and a no-ad error sends an error report before failing the
 * MbListener.
 */
package com.mb.adsdk;

import android.text.TextUtils;

import com.mb.adsdk.interfaces.MbApiListener;
import com.mb.adsdk.interfaces.MbBannerListener;
import com.mb.adsdk.interfaces.MbListener;
import com.mb.adsdk.networks.request.AdRequest;
import com.mb.adsdk.networks.response.AdResponse;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.comm.util.AdError;

public class GdtBannerListener implements UnifiedBannerADListener {
    public final MbListener listener;
    public final MbBannerListener bannerListener;
    public final AdResponse response;
    public final AdResponse.AdSlots slots;
    public final GdtBannerLoader loader;

    public GdtBannerListener(
            GdtBannerLoader loader,
            AdResponse response,
            AdResponse.AdSlots slots,
            MbListener listener,
            MbBannerListener bannerListener
    ) {
        this.loader = loader;
        this.response = response;
        this.slots = slots;
        this.listener = listener;
        this.bannerListener = bannerListener;
    }

    @Override
    public void onADReceive() {
        
    }

    /**
     * Reports one impression. The adnName is the part of the view's network name before the first
     * underscore, so "abc_def" gives "abc". A name with no underscore, or an empty one, leaves
     * adnName unset. The request id from the extra info is sent only when it is present and
     * non-empty.
     */
    @Override
    public void onADExposure() {
        AdRequest request = new AdRequest();
        String adnNetworkName = "";
        if (!TextUtils.isEmpty(loader.bannerView.getAdNetWorkName())) {
            adnNetworkName = loader.bannerView.getAdNetWorkName();
        }
        if (adnNetworkName.contains("_")) {
            String[] segments = adnNetworkName.split("_");
            request.setAdnName(segments[0]); // 广告商id
        }
        if (loader.bannerView.getExtraInfo().isEmpty() == false && loader.bannerView.getExtraInfo().get("request_id") != null && TextUtils.isEmpty(loader.bannerView.getExtraInfo().get("request_id").toString()) == false) {
            String reqId = loader.bannerView.getExtraInfo().get("request_id").toString();
            request.setReqId(reqId);//请求id
        }
        request.setShowId(response.getShowId());
        request.setPlacementId(response.getId());
        request.setAdSlotId(slots.getId());
        request.setCodeNo(slots.getCodeNo());
        request.setEcpm(String.valueOf(loader.bannerView.getECPM())); // 广告商ecpm
        // The show report is sent only from create's success callback, so a failed create leaves
        // the impression without a show report. onAdShow below fires at once and does not wait for
        // either call.
        loader.caller.call(loader.api.create(request), new MbApiListener<Object>() {
            @Override
            public void onSuccess(Object obj, String message) {
                AdRequest request = new AdRequest();
                request.setShowId(response.getShowId());
                loader.caller.call(loader.api.show(request), null);
            }

            @Override
            public void onFailure(int code, String message) {

            }
        });
        bannerListener.onAdShow();
    }

    @Override
    public void onADClosed() {
        bannerListener.onAdDismiss(loader.container);
    }

    @Override
    public void onADLeftApplication() {

    }

    @Override
    public void onNoAD(AdError adError) {
        AdRequest request = new AdRequest();
        request.setShowId(response.getShowId());
        request.setCode(String.valueOf(adError.getErrorCode()));
        request.setCodeNo(slots.getCodeNo());
        request.setPlacementId(response.getId());
        request.setAdSlotId(slots.getId());
        request.setMessage(adError.getErrorMsg());
        loader.caller.call(loader.api.error(request), null);
        // The server gets the error first. The caller's failure callback then receives the SDK's
        // own code and message unchanged.
        listener.fail(adError.getErrorCode(), adError.getErrorMsg());
    }

    @Override
    public void onADClicked() {
        AdRequest request = new AdRequest();
        request.setShowId(response.getShowId());
        loader.caller.call(loader.api.click(request), null);
    }
}
