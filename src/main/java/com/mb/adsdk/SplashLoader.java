/*
 * Creates the SplashAD with a listener adapter that points back to this loader. Only when a
 * container is given does it clear that container and fetch the ad without showing it. Display
 * happens later, when the adapter's onADLoaded calls showAd on that container.
 */
package com.mb.adsdk;

import android.app.Activity;
import android.widget.FrameLayout;

import com.mb.adsdk.interfaces.MbListener;
import com.mb.adsdk.interfaces.MbSplashListener;
import com.mb.adsdk.networks.response.AdResponse;
import com.qq.e.ads.splash.SplashAD;

public class SplashLoader {
    public SplashAD splashAd;
    public AdApi api = RetrofitProvider.getRetrofit().create(AdApi.class);
    public RxApiCaller reporter = new RxApiCaller();

    public SplashLoader(Activity context, AdResponse response,
                        AdResponse.AdSlots slots,
                        FrameLayout container,
                        MbSplashListener listener,
                        MbListener mbListener) {
        splashAd = new SplashAD(context, slots.getCodeNo(), new SplashListenerAdapter(this, listener,response,slots, mbListener, container));
        // With a null container nothing is fetched, so the adapter receives no load callback.
        if (container != null) {
            container.removeAllViews();
            splashAd.fetchAdOnly();
        }
    }
}
