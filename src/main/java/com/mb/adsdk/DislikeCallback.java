/*
 * Forwards the custom feed ad's dislike choice to the app. Picking a reason reports that the
 * owner's current view was dismissed, while cancel and show only print to standard output.
 */
package com.mb.adsdk;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.mb.adsdk.interfaces.MbFlowListener;

public class DislikeCallback implements TTAdDislike.DislikeInteractionCallback {
    public final FeedLoader owner;
    public final MbFlowListener listener;

    public DislikeCallback(FeedLoader owner, MbFlowListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onSelected(int position, String value, boolean enforce) {
        System.out.println("信息流关闭11111111222222");
        // Passes owner.adView, the view FeedLoader built and handed to onAdLoad, so the app can
        // remove that same view.
        listener.onAdDismiss(owner.adView);
    }

    @Override
    public void onCancel() {
        System.out.println("信息流关闭取消111111113333333");
    }

    @Override
    public void onShow() {
        System.out.println("信息流关闭显示11111111222222");
    }
}
