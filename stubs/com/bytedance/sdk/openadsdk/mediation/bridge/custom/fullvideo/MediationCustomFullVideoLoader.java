// Stand-in for the Pangolin (CSJ) / GroMore ad SDK: plain behaviour for the project's code, not the real SDK.
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.fullvideo;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomLoader;

/** Custom full-screen video: the host calls showAd; the adapter reports with call... */
public abstract class MediationCustomFullVideoLoader extends MediationCustomLoader {

    public abstract void showAd(Activity activity);

    public void callFullVideoAdShow() {
        record("callFullVideoAdShow()");
    }

    public void callFullVideoAdClick() {
        record("callFullVideoAdClick()");
    }

    public void callFullVideoComplete() {
        record("callFullVideoComplete()");
    }

    public void callFullVideoSkippedVideo() {
        record("callFullVideoSkippedVideo()");
    }

    public void callFullVideoError() {
        record("callFullVideoError()");
    }

    public void callFullVideoAdClosed() {
        record("callFullVideoAdClosed()");
    }
}
