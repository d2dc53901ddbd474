// Stand-in for the Pangolin (CSJ) / GroMore ad SDK: plain behaviour for the project's code, not the real SDK.
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.banner;

import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomLoader;

/** Custom banner: the host shows getAdView(); the adapter reports with call... */
public abstract class MediationCustomBannerLoader extends MediationCustomLoader {

    public abstract View getAdView();

    public void callBannerAdShow() {
        record("callBannerAdShow()");
    }

    public void callBannerAdClick() {
        record("callBannerAdClick()");
    }

    public void callBannerAdClosed() {
        record("callBannerAdClosed()");
    }
}
