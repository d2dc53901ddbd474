/*
 * Closes an openadsdk express banner when the user picks a dislike reason. onSelected passes the
 * ad's express view to onAdDismiss so that the app can remove it. Cancel and show events are
 * ignored.
 */
package com.mb.adsdk;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.mb.adsdk.interfaces.MbBannerListener;

public class TtDislikeListener implements TTAdDislike.DislikeInteractionCallback {
    public final TTNativeExpressAd expressAd;
    public final MbBannerListener bannerListener;

    public TtDislikeListener(TtBannerLoader loader, MbBannerListener bannerListener, TTNativeExpressAd expressAd) {
        this.bannerListener = bannerListener;
        this.expressAd = expressAd;
    }

    @Override
    public void onSelected(int position, String value, boolean enforce) {
        bannerListener.onAdDismiss(expressAd.getExpressAdView());
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onShow() {

    }
}
