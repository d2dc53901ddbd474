/*
 * Builds a UnifiedInterstitialAD for the slot's code number and starts loading it at once. All of
 * its callbacks go to a GdtInterstitialListener, which is handed this loader along with the
 * response, the slot and both listeners.
 */
package com.mb.adsdk;

import android.app.Activity;

import com.mb.adsdk.interfaces.MbInsertListener;
import com.mb.adsdk.interfaces.MbListener;
import com.mb.adsdk.networks.response.AdResponse;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

public class GdtInterstitialLoader {
    public UnifiedInterstitialAD interstitialAd;
    public AdApi api = RetrofitProvider.getRetrofit().create(AdApi.class);
    public RxApiCaller reporter = new RxApiCaller();

    public GdtInterstitialLoader(Activity context, AdResponse response,
                                 AdResponse.AdSlots slots,
                                 MbInsertListener listener,
                                 MbListener mbListener) {
        interstitialAd = new UnifiedInterstitialAD(context, slots.getCodeNo(), new GdtInterstitialListener(this,response, slots, mbListener, listener));
        interstitialAd.loadAD();
    }
}
