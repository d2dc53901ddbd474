/*
 * Turns the click and show callbacks of TtDrawLoader's draw ad into server reports, using the
 * owner's api and caller. A click sends click, keyed by the response's showId. The first show
 * sends create with the mediation's eCPM data, and sends show only after create succeeds. The
 * app's MbDrawListener hears every show, whether or not a report went out.
 */
package com.mb.adsdk;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.mb.adsdk.interfaces.MbApiListener;
import com.mb.adsdk.interfaces.MbDrawListener;
import com.mb.adsdk.networks.request.AdRequest;

public class DrawAdInteractionListener implements TTNativeAd.AdInteractionListener {
    public final TtDrawLoader owner;
    public final MbDrawListener listener;

    public DrawAdInteractionListener(TtDrawLoader owner, MbDrawListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onAdClicked(View view, TTNativeAd ad) {
        AdRequest request = new AdRequest();
        request.setShowId(owner.response.getShowId());
        // No listener is passed, so nothing here reacts to the result of the click report.
        owner.caller.call(owner.api.click(request), null);
    }

    @Override
    public void onAdCreativeClick(View view, TTNativeAd ad) {
    }

    @Override
    public void onAdShow(TTNativeAd ad) {
        // owner.showReported acts as a once-only guard for the exposure report. DrawRenderListener
        // checks and sets the same flag, so only the first show callback from either listener
        // sends create.
        if (!owner.showReported) {
            owner.showReported = true;
            // The eCPM info comes from the mediation manager of the ad being shown. So codeNo here
            // is the mediation's slot id, not slots.getCodeNo() as in the GDT listeners.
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
                    // show carries only the showId and is sent only from create's success branch.
                    // If create fails, neither show nor a retry follows.
                    owner.caller.call(owner.api.show(request), null);
                }

                @Override
                public void onFailure(int errorCode, String errorMsg) {
                }
            });
        }
        // Runs on every show callback, including repeats that the guard above skipped.
        listener.onAdShow();
    }
}
