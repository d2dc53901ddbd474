/*
 * Asks the mediation SDK for a single feed ad as soon as it is constructed. It holds the state its
 * callbacks share: the loaded feedAd, the view given to the app, and the showReported flag. On
 * load, an express ad gets dislike and render listeners and is rendered. A custom ad gets a view
 * from AdViewFactory wired to FeedInteractionListener. A load error is reported to the server with
 * slot details and then passed to MbListener.fail; an empty result only calls fail.
 */
package com.mb.adsdk;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.mb.adsdk.interfaces.MbFlowListener;
import com.mb.adsdk.interfaces.MbListener;
import com.mb.adsdk.networks.request.AdRequest;
import com.mb.adsdk.networks.response.AdResponse;

import java.util.List;

/**
 * Loads one feed ad. Template (express) ads are delivered through FeedRenderListener and
 * ExpressDislikeCallback, and custom ads through an AdViewFactory view with FeedInteractionListener.
 */
public class FeedLoader {
    public AdApi api = RetrofitProvider.getRetrofit().create(AdApi.class);
    public RxApiCaller requestCaller = new RxApiCaller();
    public AdResponse response;
    public AdResponse.AdSlots slots;

    public TTAdNative adNative;
    public TTFeedAd feedAd;
    public TTNativeAd.AdInteractionListener interactionListener;

    public View adView;
    public float adHeight = 0;
    /**
     * Set to true only in the express branch, when getAdView() already returns a view at load
     * time.
     */
    public boolean adShown = false;
    /**
     * Once-only exposure guard, read and set by FeedInteractionListener. It starts false for each
     * new FeedLoader, so each loader reports exposure at most once through that listener.
     */
    public boolean showReported = false;


    public FeedLoader(Activity activity, AdResponse response, AdResponse.AdSlots slots, String keywords, int width, MbFlowListener flowListener, MbListener mbListener) {
        this.response = response;
        this.slots = slots;
        adNative = TTAdSdk.getAdManager().createAdNative(activity);
        // Keywords become the user ID, with a fixed tag used when they are null or empty. The
        // image size is converted from dp to px (width by 340 dp), while the express size passes
        // width unconverted with a height of 0.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(slots.getCodeNo())
                .setSupportDeepLink(true)
                .supportRenderControl()
                .setUserID(TextUtils.isEmpty(keywords) ? "tag123" : keywords)
                .setImageAcceptedSize(AdUtils.dpToPx(activity, width), AdUtils.dpToPx(activity, 340))
                .setExpressViewAcceptedSize(width, 0)
                .setMediationAdSlot(new MediationAdSlot.Builder().setBidNotify(true).build())
                .setAdCount(1).build();
        adNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int errnumber, String errinfo) {
                AdRequest request = new AdRequest();
                request.setShowId(response.getShowId());
                request.setCode(String.valueOf(errnumber));
                request.setCodeNo(slots.getCodeNo());
                request.setPlacementId(response.getId());
                request.setAdSlotId(slots.getId());
                request.setMessage(errinfo);
                // The error report is sent before the app's fail callback, both with the SDK's
                // code and message.
                requestCaller.call(api.error(request), null);
                mbListener.fail(errnumber, errinfo);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ttFeedAds) {
                if (ttFeedAds.isEmpty()) {
                    // An empty list sends no server error report and fails with code 0.
                    mbListener.fail(0, "无数据");
                } else {
                    feedAd = ttFeedAds.get(0);
                    // The mediation manager's isExpress() picks the path. Express ads use render
                    // listeners, and custom ads use a factory-built view.
                    if (feedAd.getMediationManager().isExpress()) {//信息流模板

                        System.out.println("信息流模板");
                        feedAd.setDislikeCallback(activity, new ExpressDislikeCallback(FeedLoader.this, flowListener, feedAd));
                        //关闭

                        feedAd.setExpressRenderListener(new FeedRenderListener(FeedLoader.this, flowListener, feedAd));
                        // If the ad already has a view at load time, the app gets it now, before
                        // render(). Otherwise onAdLoad is not called from this branch.
                        if(feedAd.getAdView()!=null){
                            System.out.println("信息流模板不为空：");

                            adShown=true;
                            View adView = feedAd.getAdView();
                            flowListener.onAdLoad(adView);
                        }


                        // render() is called whether or not a view was already handed out above.
                        feedAd.render();

                    } else {
                        System.out.println("信息流自定义");

                        // The interaction listener is created and stored first because
                        // createAdView takes it as an argument.
                        interactionListener = new FeedInteractionListener(FeedLoader.this, flowListener);
                        feedAd.setDislikeCallback(activity, new DislikeCallback(FeedLoader.this, flowListener));
                        // Assigns the field, not a local, because DislikeCallback and
                        // FeedInteractionListener read owner.adView.
                        adView = AdViewFactory.createAdView(feedAd, activity, null, interactionListener);
                        if (adView != null) {
                            ViewParent parent = adView.getParent();
                            // Detaches the view from any current parent. Android's addView rejects
                            // a child that already has one, so this lets the app add it to its own
                            // container.
                            if (parent instanceof ViewGroup) ((ViewGroup) parent).removeView(adView);
                            flowListener.onAdLoad(adView);
                        }
                    }
                }
            }
        });
    }

    // 供回调写入展示上报标记
    public static boolean setShowReported(FeedLoader loader, boolean showReported) {
        // Writes the flag and returns the value passed in; for example, setShowReported(loader,
        // true) sets it and returns true.
        loader.showReported = showReported;
        return showReported;
    }
}
