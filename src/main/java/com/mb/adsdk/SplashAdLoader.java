/*
 * Creates an AnyThink splash for the slot's code number and starts loading it. The attached
 * SplashAdListener shows the splash into the given container once it has loaded. Width and height
 * go to the SDK as local extras under key_width and key_height, together with
 * ad_click_confirm_status set to true.
 */
package com.mb.adsdk;

import android.app.Activity;
import android.widget.FrameLayout;

import com.anythink.splashad.api.ATSplashAd;
import com.mb.adsdk.interfaces.MbListener;
import com.mb.adsdk.interfaces.MbSplashListener;
import com.mb.adsdk.networks.response.AdResponse;

import java.util.HashMap;

public class SplashAdLoader {
    public RxApiCaller caller = new RxApiCaller();
    public ATSplashAd splashAd;
    public AdApi api = RetrofitProvider.getRetrofit().create(AdApi.class);

    public SplashAdLoader(
            Activity activity,
            AdResponse response,
            AdResponse.AdSlots slots,
            int width,
            int height,
            FrameLayout container,
            MbSplashListener splashListener,
            MbListener listener
    ) {
        splashAd = new ATSplashAd(activity, slots.getCodeNo(), new SplashAdListener(this, activity, container, splashListener, response, slots, listener));
        HashMap<String, Object> map = new HashMap<>();
        map.put("key_width", width);
        map.put("key_height", height);
        map.put("ad_click_confirm_status", true);
        // The extras are set before loadAd so that they apply to this load.
        splashAd.setLocalExtra(map);
        splashAd.loadAd();
    }
}
