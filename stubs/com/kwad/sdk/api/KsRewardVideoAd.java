// Stand-in for the Kuaishou (KS) ad SDK: plain behaviour for the project's code, not the real SDK.
package com.kwad.sdk.api;

import android.app.Activity;

import java.util.Map;

public class KsRewardVideoAd {

    public interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoSkipToEnd(long playDuration);

        void onVideoPlayStart();

        void onRewardStepVerify(int taskType, int currentTaskStatus);

        void onRewardVerify();

        void onExtraRewardVerify(int extraRewardType);

        void onRewardVerify(Map<String, Object> rewardExtraInfo);
    }

    final long posId;
    private volatile RewardAdInteractionListener listener;
    private volatile boolean shown;

    KsRewardVideoAd(long posId) {
        this.posId = posId;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public int getECPM() {
        return 100;
    }

    public boolean isAdEnable() {
        return !shown;
    }

    // One viewing: start, click, reward, end, close.
    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
        // The activity and config are ignored; the reward is reported in the same posted task as
        // the start, with no real playback.
        shown = true;
        KsAdSDK.post(() -> {
            RewardAdInteractionListener l = listener;
            if (l == null) {
                return;
            }
            l.onVideoPlayStart();
            l.onAdClicked();
            l.onRewardVerify();
            l.onVideoPlayEnd();
            l.onPageDismiss();
        });
    }
}
