/*
 * Loads a Ks splash ad for a slot whose code number must parse as a long and reports load errors
 * to the ad server. On success it renders the ad view into the given container. Interaction
 * callbacks on the view go to a SplashInteractionAdapter that is given this loader, whose
 * adResponse and adSlots are set before loading starts.
 */
package com.mb.adsdk;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.mb.adsdk.interfaces.MbListener;
import com.mb.adsdk.interfaces.MbSplashListener;
import com.mb.adsdk.networks.request.AdRequest;
import com.mb.adsdk.networks.response.AdResponse;

public class KsSplashLoader {
    public AdApi api = RetrofitProvider.getRetrofit().create(AdApi.class);
    public RxApiCaller caller = new RxApiCaller();

    public AdResponse adResponse;
    public AdResponse.AdSlots adSlots;

    public KsSplashLoader(Activity activity, AdResponse response, AdResponse.AdSlots slots, String code, FrameLayout container, MbSplashListener splashListener, MbListener listener) {
        adResponse = response;
        adSlots = slots;
        KsScene scene = new KsScene.Builder(Long.parseLong(slots.getCodeNo())).build();
        KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onRequestResult(int adNumber) {

            }

            @Override
            public void onError(int code, String msg) {
                // Errors are reported with the slot's configured code number and the SDK's own
                // code and message, and the same code and message are passed to the app listener.
                AdRequest request = new AdRequest();
                request.setShowId(response.getShowId());
                request.setCode(String.valueOf(code));
                request.setCodeNo(slots.getCodeNo());
                request.setPlacementId(response.getId());
                request.setAdSlotId(slots.getId());
                request.setMessage(msg);
                caller.call(api.error(request), null);
                listener.fail(code, msg);
            }

            @Override
            public void onSplashScreenAdLoad(KsSplashScreenAd ksSplashScreenAd) {
                View view = ksSplashScreenAd.getView(activity, new SplashInteractionAdapter(KsSplashLoader.this, listener, splashListener, ksSplashScreenAd));
                // With a null container the view is not attached, but onAdLoad still fires;
                // otherwise removeAllViews leaves the splash as the container's only child.
                if (container != null) {
                    container.removeAllViews();
					container.addView(view);
                }
                splashListener.onAdLoad();
            }
        });
    }
}
