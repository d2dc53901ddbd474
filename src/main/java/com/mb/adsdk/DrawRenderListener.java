package com.mb.adsdk;

import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.mb.adsdk.interfaces.MbApiListener;
import com.mb.adsdk.interfaces.MbDrawListener;
import com.mb.adsdk.networks.request.AdRequest;

/**
 * Express render callbacks for TtDrawLoader's draw ad. It shares owner.expressMode with
 * DrawAdInteractionListener, so the create and show reports are sent once, by whichever callback
 * sees the show first.
 */
public class DrawRenderListener implements MediationExpressRenderListener {
    public final TtDrawLoader owner;
    public final MbDrawListener listener;

    public DrawRenderListener(TtDrawLoader owner, MbDrawListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onAdClick() {
        AdRequest obj = new AdRequest();
        obj.setShowId(owner.response.getShowId());
        owner.caller.call(owner.api.click(obj), null);
    }

    @Override
    public void onRenderSuccess(View view, float width, float height, boolean isExpress) {

    }

    @Override
    public void onRenderFail(View view, String msg, int code) {

    }

    @Override
    public void onAdShow() {
        // The flag is set before the report is sent, so a later show from either listener skips
        // the report.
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
            // The show report follows only a successful create.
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
        // The listener is notified on every show.
        listener.onAdShow();
    }
}
