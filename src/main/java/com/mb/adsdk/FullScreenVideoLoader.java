/*
 * Requests one Kuaishou full-screen video for a slot and holds what the listener fills in. videoAd
 * and playConfig stay null until the listener's load callback sets them, and api and caller are
 * created before the request so that callback can report.
 */
package com.mb.adsdk;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.mb.adsdk.interfaces.MbInsertListener;
import com.mb.adsdk.interfaces.MbListener;
import com.mb.adsdk.networks.response.AdResponse;

public class FullScreenVideoLoader {
    public KsFullScreenVideoAd videoAd;
    public AdApi api;
    public RxApiCaller caller;
    public KsVideoPlayConfig playConfig;

    public FullScreenVideoLoader(AdResponse response, AdResponse.AdSlots slots, MbInsertListener mbInsertListener, MbListener listener) {
        api = RetrofitProvider.getRetrofit().create(AdApi.class);
        caller = new RxApiCaller();
        // codeNo must parse as a long ("123" becomes 123L); otherwise NumberFormatException leaves
        // the constructor before any request is made.
        KsScene scene = new KsScene.Builder(Long.parseLong(slots.getCodeNo())).adNum(1).build();
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(scene, new FullScreenVideoLoadListener(this, response, slots, listener, mbInsertListener));
    }
}
