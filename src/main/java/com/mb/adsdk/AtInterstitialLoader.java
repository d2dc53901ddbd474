/*
 * Creates an AnyThink interstitial for the slot's code number and attaches an
 * AtInterstitialListener that reports through this object's api and caller. Loading starts at
 * once, and showing is left to whoever holds interstitial.
 */
package com.mb.adsdk;

import android.app.Activity;

import com.anythink.interstitial.api.ATInterstitial;
import com.mb.adsdk.interfaces.MbInsertListener;
import com.mb.adsdk.interfaces.MbListener;
import com.mb.adsdk.networks.response.AdResponse;

public class AtInterstitialLoader {
    public AdApi api = RetrofitProvider.getRetrofit().create(AdApi.class);
    public RxApiCaller caller = new RxApiCaller();

    public ATInterstitial interstitial;

    public AtInterstitialLoader(Activity activity, AdResponse response, AdResponse.AdSlots slots, MbInsertListener insertListener, MbListener listener) {
        interstitial = new ATInterstitial(activity, slots.getCodeNo());
        interstitial.setAdListener(new AtInterstitialListener(this, insertListener, response, slots, listener));
        interstitial.load();
    }
}
