/*
 * Builds an AnyThink banner view for one slot and starts loading it straight away. The slot's
 * codeNo is used as the placement id, and the requested width goes in the local extras. The API
 * client and caller are created first because the attached BannerAdListener reads them from this
 * loader.
 */
package com.mb.adsdk;

import android.app.Activity;

import com.anythink.banner.api.ATBannerView;
import com.mb.adsdk.interfaces.MbBannerListener;
import com.mb.adsdk.interfaces.MbListener;
import com.mb.adsdk.networks.response.AdResponse;

import java.util.HashMap;

public class BannerLoader {

    public ATBannerView bannerView;
    public AdApi api;
    public RxApiCaller caller;

    public BannerLoader(Activity activity, AdResponse response, AdResponse.AdSlots slots, int width, MbBannerListener adListener, MbListener listener) {
        api = RetrofitProvider.getRetrofit().create(AdApi.class);
        caller = new RxApiCaller();

        bannerView = new ATBannerView(activity);
        bannerView.setBannerAdListener(new BannerAdListener(this, adListener, response, slots, listener));
        bannerView.setPlacementId(slots.getCodeNo());

        HashMap<String, Object> localExtra = new HashMap<>();
        localExtra.put("key_width", width);
        localExtra.put("key_height", 0);
        bannerView.setLocalExtra(localExtra);

        // Loading starts last, after the listener, placement id and extras are set, so the request
        // uses them and its callbacks reach the listener.
        bannerView.loadAd();
    }
}
