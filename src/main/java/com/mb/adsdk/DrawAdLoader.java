/*
 * Starts a request for a single draw ad for the slot's code number. It holds the backend API and
 * caller used by DrawAdCallback, along with the loaded ad and view, which that callback fills in.
 */
package com.mb.adsdk;

import android.app.Activity;
import android.view.View;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsScene;
import com.mb.adsdk.interfaces.MbDrawListener;
import com.mb.adsdk.interfaces.MbListener;
import com.mb.adsdk.networks.response.AdResponse;

public class DrawAdLoader {
    public AdApi apiService;
    public RxApiCaller caller;

    public View drawView;
    public KsDrawAd drawAd;

    public DrawAdLoader(final Activity activity, final AdResponse response, final AdResponse.AdSlots slots, final MbDrawListener drawListener, final MbListener listener) {
        // apiService and caller are set before the load starts because the callback reads them
        // from this object.
        this.apiService = RetrofitProvider.getRetrofit().create(AdApi.class);
        this.caller = new RxApiCaller();

        // 构造请求参数
        KsScene scene = new KsScene.Builder(Long.valueOf(slots.getCodeNo()))
                .adNum(1) // 请求广告数量为1
                .build();
        // 请求Draw广告
        KsAdSDK.getLoadManager().loadDrawAd(scene, new DrawAdCallback(this, response, slots, listener, activity, drawListener));
    }
}
