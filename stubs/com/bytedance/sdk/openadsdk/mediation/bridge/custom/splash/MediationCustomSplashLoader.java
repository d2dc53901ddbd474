// Stand-in for the Pangolin (CSJ) / GroMore ad SDK: plain behaviour for the project's code, not the real SDK.
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.splash;

import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomLoader;

/** Custom splash: the host calls showAd with its container; the adapter reports with call... */
public abstract class MediationCustomSplashLoader extends MediationCustomLoader {

    public abstract void showAd(ViewGroup container);

    public void callSplashAdShow() {
        record("callSplashAdShow()");
    }

    public void callSplashAdClicked() {
        record("callSplashAdClicked()");
    }

    public void callSplashAdSkip() {
        record("callSplashAdSkip()");
    }

    public void callSplashAdDismiss() {
        record("callSplashAdDismiss()");
    }
}
