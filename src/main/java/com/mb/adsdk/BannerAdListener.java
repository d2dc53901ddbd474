/*
 * Bridges AnyThink banner callbacks to the host's listeners and reports each event to the backend
 * through the loader's api and caller. Load and close hand loader.bannerView to MbBannerListener.
 * A show posts a create record, and only after that succeeds a show record. Clicks post a click
 * record, and load or auto-refresh failures post an error record and call MbListener.fail. Every
 * request carries the response's showId, so the loader must build api and caller before any
 * callback can arrive.
 */
package com.mb.adsdk;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.mb.adsdk.interfaces.MbApiListener;
import com.mb.adsdk.interfaces.MbBannerListener;
import com.mb.adsdk.interfaces.MbListener;
import com.mb.adsdk.networks.request.AdRequest;
import com.mb.adsdk.networks.response.AdResponse;

public class BannerAdListener implements ATBannerListener {

    public final BannerLoader loader;
    public final MbBannerListener bannerListener;
    public final AdResponse response;
    public final AdResponse.AdSlots slots;
    public final MbListener listener;

    public BannerAdListener(BannerLoader loader, MbBannerListener adListener, AdResponse response, AdResponse.AdSlots slots, MbListener listener) {
        this.loader = loader;
        this.bannerListener = adListener;
        this.response = response;
        this.slots = slots;
        this.listener = listener;
    }

    @Override
    public void onBannerLoaded() {
        bannerListener.onAdLoad(loader.bannerView);
    }

    @Override
    public void onBannerShow(ATAdInfo atAdInfo) {
        AdRequest params = new AdRequest();
        params.setShowId(response.getShowId());
        params.setPlacementId(response.getId());
        params.setAdSlotId(slots.getId());
        params.setCodeNo(atAdInfo.getNetworkPlacementId());
        // The eCPM is scaled by 100 before being turned into a string, so a reported 1.5 is sent
        // as "150.0".
        params.setEcpm(String.valueOf(atAdInfo.getEcpm() * 100.0));
        params.setAdnName(String.valueOf(atAdInfo.getNetworkFirmId()));
        // When the SDK gives no request id, reqId is simply left unset.
        if (atAdInfo.getRequestId() != null) {
            params.setReqId(atAdInfo.getRequestId());
        }
        // The show record is chained on create's success callback, so when create fails no show
        // record is sent.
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
        // The host is told about the show at once, without waiting for either backend call.
        bannerListener.onAdShow();
    }

    @Override
    public void onBannerClicked(ATAdInfo atAdInfo) {
        AdRequest params = new AdRequest();
        params.setShowId(response.getShowId());
        loader.caller.call(loader.api.click(params), null);
    }

    @Override
    public void onBannerFailed(AdError adError) {
        AdRequest params = new AdRequest();
        params.setShowId(response.getShowId());
        // The backend gets the SDK's own error code, while the host below always receives 101.
        params.setCode(String.valueOf(adError.getCode()));
        params.setCodeNo(slots.getCodeNo());
        params.setPlacementId(response.getId());
        params.setAdSlotId(slots.getId());
        params.setMessage(adError.getDesc());
        loader.caller.call(loader.api.error(params), null);
        listener.fail(101, adError.getDesc());
    }

    /**
     * A successful auto-refresh is ignored, so refreshed banners produce no new create or show
     * records.
     */
    @Override
    public void onBannerAutoRefreshed(ATAdInfo atAdInfo) {

    }

    @Override
    public void onBannerAutoRefreshFail(AdError adError) {
        // A refresh failure is reported exactly like an initial load failure, so the host's fail
        // callback can run more than once for one banner.
        AdRequest params = new AdRequest();
        params.setShowId(response.getShowId());
        params.setCode(String.valueOf(adError.getCode()));
        params.setCodeNo(slots.getCodeNo());
        params.setPlacementId(response.getId());
        params.setAdSlotId(slots.getId());
        params.setMessage(adError.getDesc());
        loader.caller.call(loader.api.error(params), null);
        listener.fail(101, adError.getDesc());
    }

    @Override
    public void onBannerClose(ATAdInfo atAdInfo) {
        bannerListener.onAdDismiss(loader.bannerView);
    }
}
