/*
 * Handles render and interaction callbacks for one feed ad and reports them to the ad server
 * through the owning FeedLoader's api and requestCaller. A successful render stores the height on
 * the loader. Unless the loader's adShown flag is set, it then detaches the ad view from any old
 * parent and passes it to onAdLoad. The first show posts a create report, and a show report
 * follows only if create succeeds. Every show, first or not, is forwarded with the stored height.
 * Clicks report only the show id.
 */
package com.mb.adsdk;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.mb.adsdk.interfaces.MbApiListener;
import com.mb.adsdk.interfaces.MbFlowListener;
import com.mb.adsdk.networks.request.AdRequest;

public class FeedRenderListener implements MediationExpressRenderListener {
    public final FeedLoader feedLoader;
    public final MbFlowListener listener;
    public final TTFeedAd feedAd;

    public FeedRenderListener(FeedLoader feedLoader, MbFlowListener listener, TTFeedAd feedAd) {
        this.feedLoader = feedLoader;
        this.listener = listener;
        this.feedAd = feedAd;
    }

    @Override
    public void onAdClick() {
        AdRequest req = new AdRequest();
        // Click reports carry just the show id and pass no result listener, so their outcome is
        // not observed.
        req.setShowId(feedLoader.response.getShowId());
        feedLoader.requestCaller.call(feedLoader.api.click(req), null);
    }

    @Override
    public void onAdShow() {
        // Reporting is gated on the loader-wide showReported flag, which is marked through
        // FeedLoader.setShowReported before any request goes out. Repeated onAdShow calls
        // therefore report once per loader, while the listener still hears each one.
        if (!feedLoader.showReported) {
            FeedLoader.setShowReported(feedLoader, true);
            // Slot code, ecpm, network name and request id come from the mediation manager's show
            // ecpm info, not from slots.getCodeNo().
            MediationAdEcpmInfo showEcpm = feedAd.getMediationManager().getShowEcpm();
            AdRequest req = new AdRequest();
            req.setShowId(feedLoader.response.getShowId());
            req.setPlacementId(feedLoader.response.getId());
            req.setAdSlotId(feedLoader.slots.getId());
            req.setCodeNo(showEcpm.getSlotId());
            req.setEcpm(showEcpm.getEcpm());
            req.setAdnName(showEcpm.getSdkName());
            req.setReqId(showEcpm.getRequestId());
            // The show report is chained to a successful create; if create fails, nothing further
            // is sent.
            feedLoader.requestCaller.call(feedLoader.api.create(req), new MbApiListener<Object>() {
                @Override
                public void onSuccess(Object result, String msg) {
                    AdRequest req = new AdRequest();
                    req.setShowId(feedLoader.response.getShowId());
                    feedLoader.requestCaller.call(feedLoader.api.show(req), null);
                }

                @Override
                public void onFailure(int code, String msg) {

                }
            });
        }
        listener.onAdShow(feedAd.getAdView(), feedLoader.adHeight);
    }

    @Override
    public void onRenderSuccess(View view, float width, float height, boolean isExpress) {
        // Stored first so that onAdShow can pass the height along with the view.
        feedLoader.adHeight = height;
        System.out.println("信息流渲染成功,宽度：" + width + "," + height + "," + isExpress);
        if (!feedLoader.adShown) {
            View adView = feedAd.getAdView();
            // Android refuses to add a view that already has a parent, so the view is removed from
            // its current ViewGroup first. A parent that is not a ViewGroup is left alone.
            if (adView!=null) {
                ViewParent parent = adView.getParent();
                if (parent instanceof ViewGroup) {
                    ViewGroup viewGroup = (ViewGroup) parent;
                    viewGroup.removeView(adView);
                }
            }
            listener.onAdLoad(adView);
        }
    }

    @Override
    public void onRenderFail(View view, String msg, int code) {
        // Render failures go straight to the listener with the SDK's code and message; nothing is
        // reported to the server here.
        listener.onAdError(code, msg);
    }
}
