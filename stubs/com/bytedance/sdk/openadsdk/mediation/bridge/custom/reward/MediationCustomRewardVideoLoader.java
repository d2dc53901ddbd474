// Stand-in for the Pangolin (CSJ) / GroMore ad SDK: plain behaviour for the project's code, not the real SDK.
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.reward;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationRewardItem;

/** Custom rewarded video: the host calls showAd; the adapter reports with call... */
public abstract class MediationCustomRewardVideoLoader extends MediationCustomLoader {

    public abstract void showAd(Activity activity);

    public void callRewardVideoAdShow() {
        record("callRewardVideoAdShow()");
    }

    public void callRewardVideoAdClick() {
        record("callRewardVideoAdClick()");
    }

    public void callRewardVideoRewardVerify(MediationRewardItem item) {
        record("callRewardVideoRewardVerify(" + item.rewardVerify() + ", " + item.getAmount() + ", "
                + item.getRewardName() + ")");
    }

    public void callRewardVideoComplete() {
        record("callRewardVideoComplete()");
    }

    public void callRewardVideoSkippedVideo() {
        record("callRewardVideoSkippedVideo()");
    }

    public void callRewardVideoError() {
        record("callRewardVideoError()");
    }

    public void callRewardVideoAdClosed() {
        record("callRewardVideoAdClosed()");
    }
}
