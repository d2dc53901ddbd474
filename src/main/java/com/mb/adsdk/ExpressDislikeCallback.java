/*
 * Turns the SDK's dislike feedback into a dismissal. Picking any dislike option tells the flow
 * listener to drop the feed ad's view. Showing or cancelling the dislike dialog does nothing.
 */
package com.mb.adsdk;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.mb.adsdk.interfaces.MbFlowListener;

public class ExpressDislikeCallback implements TTAdDislike.DislikeInteractionCallback {
    public final MbFlowListener listener;
    public final TTFeedAd feedAd;
    public ExpressDislikeCallback(FeedLoader loader, MbFlowListener listener, TTFeedAd feedAd) {
        this.listener = listener;
        this.feedAd = feedAd;
    }
    @Override
    public void onShow() {
    }

    @Override
    public void onSelected(int position, String value, boolean enforce) {
        //穿山甲反馈关闭处理
        listener.onAdDismiss(feedAd.getAdView());
    }

    @Override
    public void onCancel() {

    }
}
