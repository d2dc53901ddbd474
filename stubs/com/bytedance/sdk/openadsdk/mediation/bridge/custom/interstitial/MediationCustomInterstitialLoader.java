// Stand-in for the Pangolin (CSJ) / GroMore ad SDK: plain behaviour for the project's code, not the real SDK.
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.interstitial;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomLoader;

/** Custom interstitial: the host calls showAd; the adapter reports with call... */
public abstract class MediationCustomInterstitialLoader extends MediationCustomLoader {

    public abstract void showAd(Activity activity);

    public void callInterstitialShow() {
        record("callInterstitialShow()");
    }

    public void callInterstitialAdClick() {
        record("callInterstitialAdClick()");
    }

    public void callInterstitialClosed() {
        record("callInterstitialClosed()");
    }
}
