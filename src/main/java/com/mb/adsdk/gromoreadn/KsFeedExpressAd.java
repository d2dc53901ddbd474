/*
 * Wraps a loaded KsFeedAd as an express ad for the mediation layer. The constructor maps the
 * interaction type, sets the client bidding price and forwards the SDK's click, show and dislike
 * events. render asks the SDK to draw the view and keeps it; only after that does getExpressView
 * return it.
 */
package com.mb.adsdk.gromoreadn;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd;
import com.kwad.sdk.api.KsFeedAd;

/**
 * Wraps a loaded KsFeedAd as an express feed ad. The view is made in render.
 */
public class KsFeedExpressAd extends MediationCustomNativeAd {

    private KsFeedAd mKsFeedAd;
    private View mView;

    public KsFeedExpressAd(Context context, KsFeedAd ksFeedAd) {
        this.mKsFeedAd = ksFeedAd;
        // Ks type 1 becomes 4, type 2 becomes 3, and any other value becomes -1.
        setInteractionType(
                ksFeedAd.getInteractionType() == 1 ? 4
                        : (ksFeedAd.getInteractionType() == 2 ? 3 : -1));
        setExpressAd(true);
        if (isClientBidding()) {
            setBiddingPrice(ksFeedAd.getECPM());
        }
        this.mKsFeedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
            @Override
            public void onAdClicked() {
                callAdClick();
            }

            @Override
            public void onAdShow() {
                callAdShow();
            }

            @Override
            public void onDislikeClicked() {
                // A dislike is reported with option 0 and a fixed reason text.
                callDislikeSelected(0, "不感兴趣");
            }

            @Override
            public void onDownloadTipsDialogShow() {
            }

            @Override
            public void onDownloadTipsDialogDismiss() {
            }
        });
    }

    @Override
    public View getExpressView() {
        // Null until render succeeds.
        return mView;
    }

    @Override
    public void render() {
        mKsFeedAd.render(new KsFeedAd.AdRenderListener() {
            @Override
            public void onAdRenderSuccess(View view) {
                mView = view;
                callRenderSuccess(-1, -2);
            }

            @Override
            public void onAdRenderFailed(int code, String msg) {
                callRenderFail(null, code, msg);
            }
        });
    }

    @Override
    public void onDestroy() {
        mKsFeedAd = null;
    }
}
