/*
 * Starts a qq.e unified banner for one slot and wraps it in a FrameLayout that the app receives
 * through onAdLoad. The constructor builds the view with a GdtBannerListener pointing back at this
 * loader. That listener later reads this loader's public bannerView, container, api and caller
 * when ad events arrive.
 */
package com.mb.adsdk;

import android.app.Activity;
import android.widget.FrameLayout;

import com.mb.adsdk.interfaces.MbBannerListener;
import com.mb.adsdk.interfaces.MbListener;
import com.mb.adsdk.networks.response.AdResponse;
import com.qq.e.ads.banner2.UnifiedBannerView;

public class GdtBannerLoader {

    public AdApi api = RetrofitProvider.getRetrofit().create(AdApi.class);
    public RxApiCaller caller = new RxApiCaller();
    public UnifiedBannerView bannerView;
    public FrameLayout container;

    public GdtBannerLoader(
            Activity activity,
            AdResponse response,
            AdResponse.AdSlots slots,
            int width,
            MbBannerListener bannerListener,
            MbListener listener
    ) {
        container = new FrameLayout(activity);

        int realSize = AdUtils.dpToPx(activity, width);

        bannerView = new UnifiedBannerView(activity, slots.getCodeNo(), new GdtBannerListener(
                this,
                response,
                slots,
                listener,
                bannerListener
        ));
        bannerView.loadAD();
        // The view is added and its container handed to the caller right after loadAD. onAdLoad
        // therefore runs before any ad has been received.
        container.addView(bannerView, createLayoutParams(realSize));

        bannerListener.onAdLoad(container);
    }

    /**
     * The width is the given pixel size, and the height keeps a 6.4:1 ratio, rounded. For example,
     * if dpToPx returns 640, the height is round(640 / 6.4) = 100.
     */
    public final FrameLayout.LayoutParams createLayoutParams(int realSize) {
        return new FrameLayout.LayoutParams(
                realSize,
                Math.round(realSize / 6.4f)
        );
    }
}
