/*
 * Requests an AnyThink native ad for a slot and passes the results to a NativeAdLoadListener built
 * with this loader. Size hints are set in the local extras before makeAdRequest.
 */
package com.mb.adsdk;

import android.app.Activity;

import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.NativeAd;
import com.mb.adsdk.interfaces.MbFlowListener;
import com.mb.adsdk.interfaces.MbListener;
import com.mb.adsdk.networks.response.AdResponse;

import java.util.HashMap;
import java.util.Map;

public class NativeAdLoader {
    public AdApi api = RetrofitProvider.getRetrofit().create(AdApi.class);
    public RxApiCaller caller = new RxApiCaller();
    public ATNative nativeLoader;

    /**
     * This class never assigns nativeAd or nativeAdView, so the constructor leaves both null.
     */
    public NativeAd nativeAd;
    public ATNativeAdView nativeAdView;

    public NativeAdLoader(Activity activity, AdResponse response, AdResponse.AdSlots adSlots, int width, MbFlowListener listener, MbListener mbListener) {
        nativeLoader = new ATNative(activity, adSlots.getCodeNo(), new NativeAdLoadListener(this, activity, response, adSlots, listener, mbListener));
        Map<String, Object> localExtra = new HashMap<>();
        // The width is given in dp and converted to pixels, while both height keys are set to 0
        // and gdtad_height to -2.
        localExtra.put("key_width", AdUtils.dpToPx(activity, width));
        Integer zero = 0;
        localExtra.put("key_height", zero);
        localExtra.put("tt_image_height", zero);
        localExtra.put("gdtad_height", -2);
        nativeLoader.setLocalExtra(localExtra);
        nativeLoader.makeAdRequest();
    }

}
