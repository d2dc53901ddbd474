package com.mb.adsdk;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.mb.adsdk.interfaces.MbApiListener;
import com.mb.adsdk.interfaces.MbDrawListener;
import com.mb.adsdk.networks.request.AdRequest;

/**
 * Click and show callbacks for a draw ad owned by TtDrawLoader. Every backend report carries the
 * owner's show ID.
 */
public class DrawAdInteractionListener implements TTNativeAd.AdInteractionListener {
    public final TtDrawLoader owner;
    public final MbDrawListener listener;

    public DrawAdInteractionListener(TtDrawLoader owner, MbDrawListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onAdClicked(View view, TTNativeAd ad) {
        AdRequest obj = new AdRequest();
        obj.setShowId(owner.response.getShowId());
        owner.caller.call(owner.api.click(obj), null);
    }

    @Override
    public void onAdCreativeClick(View view, TTNativeAd ad) {
    }

    @Override
    public void onAdShow(TTNativeAd ad) {
        // owner.expressMode acts as a once-only guard for the exposure report. DrawRenderListener
        // checks and sets the same flag, so only the first show callback from either listener
        // sends create.
        if (!owner.expressMode) {
            owner.expressMode = true;
            MediationAdEcpmInfo showEcpm = owner.drawAd.getMediationManager().getShowEcpm();
            AdRequest obj = new AdRequest();
            obj.setShowId(owner.response.getShowId());
            obj.setPlacementId(owner.response.getId());
            obj.setAdSlotId(owner.slots.getId());
            obj.setCodeNo(showEcpm.getSlotId());
            obj.setEcpm(showEcpm.getEcpm());
            obj.setAdnName(showEcpm.getSdkName());
            obj.setReqId(showEcpm.getRequestId());
            // The show report goes out only after create succeeds. If create fails, no show report
            // is sent.
            owner.caller.call(owner.api.create(obj), new MbApiListener<Object>() {
                @Override
                public void onSuccess(Object msg, String msginfo) {
                    AdRequest obj = new AdRequest();
                    obj.setShowId(owner.response.getShowId());
                    owner.caller.call(owner.api.show(obj), null);
                }

                @Override
                public void onFailure(int errorCode, String errorMsg) {
                }
            });
        }
        // Runs on every show, whether or not this call sent the report.
        listener.onAdShow();
    }
}
