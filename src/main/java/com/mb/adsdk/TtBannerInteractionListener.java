/*
 * Receives the events of one openadsdk express banner that TtBannerLoader loaded and turns them
 * into server reports and app callbacks. A show event builds a create report from the mediation
 * eCPM info and sends a show report once create succeeds. A click sends a click report. A render
 * failure sends an error report and fails the MbListener. Render success does nothing here,
 * because TtBannerLoader has already handed the view to the app.
 */
package com.mb.adsdk;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.mb.adsdk.interfaces.MbApiListener;
import com.mb.adsdk.interfaces.MbBannerListener;
import com.mb.adsdk.interfaces.MbListener;
import com.mb.adsdk.networks.request.AdRequest;

public class TtBannerInteractionListener implements TTNativeExpressAd.ExpressAdInteractionListener {
    public final TTNativeExpressAd expressAd;
    public final MbBannerListener bannerListener;
    public final MbListener listener;
    public final TtBannerLoader loader;

    public TtBannerInteractionListener(
            TtBannerLoader loader,
            TTNativeExpressAd expressAd,
            MbBannerListener bannerListener,
            MbListener listener
    ) {
        this.loader = loader;
        this.expressAd = expressAd;
        this.bannerListener = bannerListener;
        this.listener = listener;
    }

    @Override
    public void onAdClicked(View view, int type) {
        AdRequest request = new AdRequest();
        request.setShowId(loader.response.getShowId());
        loader.caller.call(loader.api.click(request), null);
    }

    @Override
    public void onAdShow(View view, int type) {
        // The slot id, eCPM, SDK name and request id are taken from getShowEcpm and sent as given.
        // Unlike the other listeners, there is no underscore splitting and no null check on the
        // request id.
        MediationAdEcpmInfo ecpmInfo = expressAd.getMediationManager().getShowEcpm();
        AdRequest request = new AdRequest();
        request.setShowId(loader.response.getShowId());
        request.setPlacementId(loader.response.getId());
        request.setAdSlotId(loader.slots.getId());
        request.setCodeNo(ecpmInfo.getSlotId()); // 广告商广告位id
        request.setEcpm(ecpmInfo.getEcpm()); // 广告商ecpm
        request.setAdnName(ecpmInfo.getSdkName()); // 广告商id
        request.setReqId(ecpmInfo.getRequestId()); // 广告商广告请求id
        loader.caller.call(loader.api.create(request), new MbApiListener<Object>() {
            @Override
            public void onSuccess(Object obj, String message) {
                AdRequest request = new AdRequest();
                request.setShowId(loader.response.getShowId());
                loader.caller.call(loader.api.show(request), null);
            }

            @Override
            public void onFailure(int code, String message) {

            }
        });
        bannerListener.onAdShow();
    }

    @Override
    public void onRenderFail(View view, String msg, int code) {
        AdRequest request = new AdRequest();
        request.setShowId(loader.response.getShowId());
        request.setCode(String.valueOf(code));
        request.setCodeNo(loader.slots.getCodeNo());
        request.setPlacementId(loader.response.getId());
        request.setAdSlotId(loader.slots.getId());
        request.setMessage(msg);
        loader.caller.call(loader.api.error(request), null);
        // The error report goes out before the MbListener hears of the failure with the same code
        // and message.
        listener.fail(code, msg);
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {}
}
