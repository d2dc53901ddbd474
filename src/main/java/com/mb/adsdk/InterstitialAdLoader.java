/*
 * Creates a full-screen unified interstitial and starts loading it on construction. It holds the
 * api, the caller and the ad object that InterstitialAdListener reads when its callbacks fire.
 */
package com.mb.adsdk;

import android.app.Activity;

import com.mb.adsdk.interfaces.MbInsertListener;
import com.mb.adsdk.interfaces.MbListener;
import com.mb.adsdk.networks.response.AdResponse;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

public class InterstitialAdLoader {
    public AdApi api = RetrofitProvider.getRetrofit().create(AdApi.class);
    public RxApiCaller requestCaller = new RxApiCaller();

    public UnifiedInterstitialAD unifiedAd;

    public InterstitialAdLoader(Activity activity, AdResponse response, AdResponse.AdSlots slots, MbInsertListener listener, MbListener mbListener) {
        // The listener gets this loader and the slot data. unifiedAd is assigned here, before the
        // load on the next line starts, so exposure callbacks can read loader.unifiedAd.
        unifiedAd = new UnifiedInterstitialAD(activity, slots.getCodeNo(), new InterstitialAdListener(this, listener, response, slots, mbListener));
        unifiedAd.loadFullScreenAD();
    }
}
