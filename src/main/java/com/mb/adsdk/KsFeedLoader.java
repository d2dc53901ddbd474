/*
 * Sends one feed ad request through KsAdSDK straight from the constructor, so building the object
 * is the load call. The result goes to FeedAdCallback, which receives this loader, the placement
 * answer, the slot and both listeners.
 */
package com.mb.adsdk;

import android.app.Activity;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsScene;
import com.mb.adsdk.interfaces.MbFlowListener;
import com.mb.adsdk.interfaces.MbListener;
import com.mb.adsdk.networks.response.AdResponse;

public class KsFeedLoader {
    public AdApi apiService;
    public RxApiCaller caller;

    /**
     * Not assigned by the constructor. The callback holds this loader and so can reach this field.
     */
    public KsFeedAd feedAd;

    /**
     * The slot's code number must parse as a long, or the constructor throws before any request is
     * made. The width is taken in dp and converted to pixels for the scene.
     */
    public KsFeedLoader(Activity activity, final AdResponse response, final AdResponse.AdSlots slots, int width, final MbFlowListener flowListener, final MbListener listener) {
        this.apiService = RetrofitProvider.getRetrofit().create(AdApi.class);
        this.caller = new RxApiCaller();

        // 构造请求参数
        KsScene scene = new KsScene.Builder(Long.parseLong(slots.getCodeNo()))
                .adNum(1) // 请求广告数量为1
                .width(AdUtils.dpToPx(activity,width))
                .build();
        // 请求信息流广告
        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new FeedAdCallback(this, response, slots, listener, flowListener));
    }
}
