/*
 * Handles the click and show callbacks of FeedLoader's custom (non-express) feed ad. Each click is
 * reported. The first show, guarded by owner.showReported, sends create with the mediation's eCPM
 * data and then show once create succeeds. Every show also reaches the app's MbFlowListener, with
 * the loader's view and the ad view's current height.
 */
package com.mb.adsdk;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.mb.adsdk.interfaces.MbApiListener;
import com.mb.adsdk.interfaces.MbFlowListener;
import com.mb.adsdk.networks.request.AdRequest;

public class FeedInteractionListener implements TTNativeAd.AdInteractionListener {
    public final FeedLoader owner;
    public final MbFlowListener listener;

    public FeedInteractionListener(FeedLoader owner, MbFlowListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onAdClicked(View view, TTNativeAd ad) {
        AdRequest request = new AdRequest();
        request.setShowId(owner.response.getShowId());
        // No guard here: each click callback sends a click report.
        owner.requestCaller.call(owner.api.click(request), null);
    }

    @Override
    public void onAdCreativeClick(View view, TTNativeAd ad) {
    }

    @Override
    public void onAdShow(TTNativeAd ad) {
        // the exposure is reported only once per loaded ad
        if (!owner.showReported) {
            owner.showReported = true;
            // codeNo is taken from the mediation's show eCPM slot id, not from slots.getCodeNo().
            MediationAdEcpmInfo showEcpm = owner.feedAd.getMediationManager().getShowEcpm();
            AdRequest request = new AdRequest();
            request.setShowId(owner.response.getShowId());
            request.setPlacementId(owner.response.getId());
            request.setAdSlotId(owner.slots.getId());
            request.setCodeNo(showEcpm.getSlotId());
            request.setEcpm(showEcpm.getEcpm());
            request.setAdnName(showEcpm.getSdkName());
            request.setReqId(showEcpm.getRequestId());
            owner.requestCaller.call(owner.api.create(request), new MbApiListener<Object>() {
                @Override
                public void onSuccess(Object result, String msginfo) {
                    AdRequest request = new AdRequest();
                    request.setShowId(owner.response.getShowId());
                    // Runs only on create's success. If create fails, show is not sent and the
                    // flag stays set.
                    owner.requestCaller.call(owner.api.show(request), null);
                }

                @Override
                public void onFailure(int errorCode, String errorMsg) {
                }
            });
        }
        // Passes owner.adView, the view built by AdViewFactory, while the height is read from
        // ad.getAdView() at show time. An Android view that has not been laid out yet reports 0.
        listener.onAdShow(owner.adView, ad.getAdView().getHeight());
    }
}
