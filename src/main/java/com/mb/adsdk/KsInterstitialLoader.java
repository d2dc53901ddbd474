package com.mb.adsdk;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.mb.adsdk.interfaces.MbInsertListener;
import com.mb.adsdk.interfaces.MbListener;
import com.mb.adsdk.networks.response.AdResponse;

/**
 * Starts a Ks interstitial load as soon as the loader is built. Results go only to
 * InterstitialLoadListener, which receives this loader along with both app listeners.
 */
public class KsInterstitialLoader {
    public AdApi api = RetrofitProvider.getRetrofit().create(AdApi.class);
    public RxApiCaller caller = new RxApiCaller();

    public KsInterstitialAd interstitialAd;
    public KsVideoPlayConfig playConfig;

    public KsInterstitialLoader(AdResponse response, AdResponse.AdSlots adSlots, MbInsertListener listener, MbListener mbListener) {
        // getCodeNo must parse as a long. A null or non-numeric code makes Long.parseLong throw
        // before any request is made.
        KsScene scene = new KsScene.Builder(Long.parseLong(adSlots.getCodeNo()))
                .adNum(1)
                .build();
        KsAdSDK.getLoadManager().loadInterstitialAd(scene, new InterstitialLoadListener(this, response, adSlots, mbListener, listener));
    }
    
}
