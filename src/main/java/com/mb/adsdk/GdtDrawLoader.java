/*
 * Requests a single qq.e native unified ad for the slot's code number, with a GdtDrawListener that
 * stores the result in this loader's adData. That listener later reads nativeAd, adData, api and
 * caller from this object when events arrive.
 */
package com.mb.adsdk;

import android.app.Activity;

import com.mb.adsdk.interfaces.MbDrawListener;
import com.mb.adsdk.interfaces.MbListener;
import com.mb.adsdk.networks.response.AdResponse;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;

public class GdtDrawLoader {
    public AdApi api = RetrofitProvider.getRetrofit().create(AdApi.class);
    public RxApiCaller caller = new RxApiCaller();
    public NativeUnifiedAD nativeAd;
    public NativeUnifiedADData adData;

    public GdtDrawLoader(
            Activity activity,
            AdResponse response,
            AdResponse.AdSlots slots,
            MbDrawListener drawListener,
            MbListener listener
    ) {
        nativeAd = new NativeUnifiedAD(activity, slots.getCodeNo(), new GdtDrawListener(this, response, slots, drawListener, listener));
        nativeAd.loadData(1);
    }
}
