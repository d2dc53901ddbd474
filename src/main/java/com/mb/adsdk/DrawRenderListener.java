/*
 * Reports clicks and the first exposure of TtDrawLoader's express-rendered draw ad to the server,
 * and passes each show to the app's MbDrawListener. Render success and failure are left empty, so
 * a failed render sends no error report from this class.
 */
package com.mb.adsdk;

import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.mb.adsdk.interfaces.MbApiListener;
import com.mb.adsdk.interfaces.MbDrawListener;
import com.mb.adsdk.networks.request.AdRequest;

/**
 * Express render callbacks for TtDrawLoader's draw ad. It shares owner.showReported with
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
        AdRequest request = new AdRequest();
        request.setShowId(owner.response.getShowId());
        // Clicks have no once-only guard, so each click callback sends its own click report.
        owner.caller.call(owner.api.click(request), null);
    }

    @Override
    public void onRenderSuccess(View view, float width, float height, boolean isExpress) {

    }

    @Override
    public void onRenderFail(View view, String msg, int code) {

    }

    @Override
    public void onAdShow() {
        if (!owner.showReported) {
            // The flag is set before the network call, so a create that fails is not tried again
            // on a later show.
            owner.showReported = true;
            // codeNo is filled from the mediation's show eCPM slot id, not from the configured
            // slots.getCodeNo().
            MediationAdEcpmInfo showEcpm = owner.drawAd.getMediationManager().getShowEcpm();
            AdRequest request = new AdRequest();
            request.setShowId(owner.response.getShowId());
            request.setPlacementId(owner.response.getId());
            request.setAdSlotId(owner.slots.getId());
            request.setCodeNo(showEcpm.getSlotId());
            request.setEcpm(showEcpm.getEcpm());
            request.setAdnName(showEcpm.getSdkName());
            request.setReqId(showEcpm.getRequestId());
            owner.caller.call(owner.api.create(request), new MbApiListener<Object>() {
                @Override
                public void onSuccess(Object result, String msginfo) {
                    AdRequest request = new AdRequest();
                    request.setShowId(owner.response.getShowId());
                    // Reached only when create succeeds. Its failure branch is empty, so show is
                    // then skipped.
                    owner.caller.call(owner.api.show(request), null);
                }

                @Override
                public void onFailure(int errorCode, String errorMsg) {
                }
            });
        }
        // The app hears every show, even when the guard skipped the reports.
        listener.onAdShow();
    }
}
