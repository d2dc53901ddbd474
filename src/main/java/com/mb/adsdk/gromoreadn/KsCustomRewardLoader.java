/*
 * Bridges a Ks SDK rewarded-video ad into the mediation framework's custom reward loader. load
 * parses the mediation slot ID, builds a Ks scene that carries the user ID and media extra as
 * reward callback data, and requests ads. The first returned ad is kept in mKsRewardVideoAd and
 * reported to mediation as loaded, with its ECPM under client bidding. isReadyCondition and showAd
 * both read that same field, so they only work after a successful load. Ks playback and reward
 * events are forwarded to the matching mediation callbacks.
 */
package com.mb.adsdk.gromoreadn;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.reward.MediationCustomRewardVideoLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationRewardItem;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.mb.adsdk.AdUtils;
import com.mb.adsdk.ThreadUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class KsCustomRewardLoader extends MediationCustomRewardVideoLoader {
    /**
     * Holds the first ad from the latest successful load. It is written in the Ks load callback
     * and read on the executor by isReadyCondition and by showAd.
     */
    private KsRewardVideoAd mKsRewardVideoAd;

    private static final String TAG = "KsCustomRewardLoader";

    /**
     * Runs the check on ThreadUtils.executor and waits at most 500 ms for it. The ad counts as
     * ready only when it has been loaded and isAdEnable() is true.
     */
    @Override
    public MediationConstant.AdIsReadyStatus isReadyCondition() {

        Callable<MediationConstant.AdIsReadyStatus> callable = new Callable<MediationConstant.AdIsReadyStatus>() {
            @Override
            public MediationConstant.AdIsReadyStatus call() throws Exception {
                if (mKsRewardVideoAd != null && mKsRewardVideoAd.isAdEnable()) {
                    return MediationConstant.AdIsReadyStatus.AD_IS_READY;
                }
                return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
            }
        };

        Future<MediationConstant.AdIsReadyStatus> future = ThreadUtils.executor.submit(callable);

        try {
            // A TimeoutException after 500 ms, an InterruptedException or an ExecutionException
            // from the check lands in the catch and gives AD_IS_NOT_READY. A null result gives the
            // same status.
            MediationConstant.AdIsReadyStatus adIsReadyStatus = future.get(500, TimeUnit.MILLISECONDS);
            if (adIsReadyStatus != null) {
                return adIsReadyStatus;
            } else {
                return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
        }
    }

    /**
     * True only when getBiddingType() returns 1; in that case load success carries the ad's ECPM.
     */
    public boolean isClientBidding() {
        return this.getBiddingType() == 1;
    }

    /**
     * Returns at once when KsAdSDK is not on the classpath; otherwise it makes the request inside
     * ThreadUtils.runOnMainThread. Failures go through callLoadFail: -1 for a slot ID that is not
     * a long, -2 for a null or empty ad list, or the Ks error code from onError.
     */
    @Override
    public void load(Context context, AdSlot adSlot, MediationCustomServiceConfig serviceConfig) {
        if (AdUtils.classExists("com.kwad.sdk.api.KsAdSDK")) {
            Log.i(TAG, "csjm ks adSlot = " + adSlot);
            Log.i(TAG, "csjm ks serviceConfig = " + serviceConfig);
        } else {
            return;
        }

        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (KsAdSDK.getLoadManager() != null) {
                    long adId;
                    try {
                        // The mediation slot ID must parse as a long: "123456" works, while a
                        // non-numeric or null ID throws and ends the load with code -1.
                        adId = Long.parseLong(serviceConfig.getADNNetworkSlotId());
                    } catch (Exception e) {
                        callLoadFail(-1, "msg");
                        return;
                    }
                    KsScene.Builder builder = new KsScene.Builder(adId);

                    // Keys are added only for non-empty values, so the scene can receive an empty
                    // map when the slot has neither a user ID nor media extra.
                    Map<String, String> extraDataMap = new HashMap<>();
                    if (!TextUtils.isEmpty(adSlot.getUserID())) {
                        extraDataMap.put("thirdUserId", adSlot.getUserID());
                    }

                    if (!TextUtils.isEmpty(adSlot.getMediaExtra())) {
                        extraDataMap.put("extraData", adSlot.getMediaExtra());
                    }

                    builder.rewardCallbackExtraData(extraDataMap);

                    KsAdSDK.getLoadManager().loadRewardVideoAd(builder.build(), new KsLoadManager.RewardVideoAdListener() {
                        @Override
                        public void onError(int code, String msg) {
                             callLoadFail(code, msg);
                        }

                        // Ads are taken from onRewardVideoAdLoad below; this callback does
                        // nothing.
                        @Override
                        public void onRewardVideoResult(List<KsRewardVideoAd> list) {

                        }

                        @Override
                        public void onRewardVideoAdLoad(List<KsRewardVideoAd> adList) {
                            // Only the first ad is kept even when several are returned.
                            if (adList != null && adList.size() > 0) {
                                mKsRewardVideoAd = adList.get(0);
                                if (isClientBidding()) {
                                    //竞胜价格上报
                                    double ecpm = mKsRewardVideoAd.getECPM();
                                    // Negative ECPM is clamped: -1.0 is reported as 0.0, while
                                    // 12.5 is reported unchanged.
                                    if (ecpm < 0) {
                                        ecpm = 0;
                                    }

                                    Log.e(TAG, "ecpm:" + ecpm);
                                    callLoadSuccess(ecpm);
                                } else {
                                    callLoadSuccess();
                                }
                                // Maps Ks playback events onto mediation ones: play start reports
                                // the show, and page dismiss reports the close. Play end reports
                                // completion, and skip and play error report their counterparts.
                                mKsRewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
                                    @Override
                                    public void onAdClicked() {
                                        callRewardVideoAdClick();
                                    }

                                    @Override
                                    public void onPageDismiss() {
                                        callRewardVideoAdClosed();
                                    }

                                    // Only the no-argument onRewardVerify below reports a reward;
                                    // this callback and the map and step variants are ignored.
                                    @Override
                                    public void onExtraRewardVerify(int type) {

                                    }

                                    @Override
                                    public void onRewardVerify(Map<String, Object> map) {

                                    }

                                    @Override
                                    public void onVideoPlayEnd() {
                                        callRewardVideoComplete();
                                    }


                                    @Override
                                    public void onRewardVerify() {
                                        // The reward item always claims verification, with amount
                                        // 0, an empty name and null custom data.
                                        callRewardVideoRewardVerify(new MediationRewardItem() {
                                            @Override
                                            public boolean rewardVerify() {
                                                return true;
                                            }

                                            @Override
                                            public float getAmount() {
                                                return 0;
                                            }

                                            @Override
                                            public String getRewardName() {
                                                return "";
                                            }

                                            @Override
                                            public Map<String, Object> getCustomData() {
                                                return null;
                                            }

                                        });
                                    }

                                    @Override
                                    public void onVideoSkipToEnd(long skipTime) {
                                        callRewardVideoSkippedVideo();
                                    }

                                    @Override
                                    public void onVideoPlayError(int code, int extra) {
                                        callRewardVideoError();
                                    }

                                    @Override
                                    public void onVideoPlayStart() {
                                        callRewardVideoAdShow();
                                    }

                                    @Override
                                    public void onRewardStepVerify(int taskType, int currentTaskStatus) {

                                    }
                                });
                            } else {
                                callLoadFail(-2, "no data");
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * These lifecycle hooks only log and change no state.
     */
    @Override
    public void onDestroy() {
        Log.d("TMe custom", "onDestroy");
    }

    @Override
    public void onPause() {
        Log.d("TMe custom", "onPause");
    }

    @Override
    public void onResume() {
        Log.d("TMe custom", "onResume");
    }

    /**
     * Lets the base class handle the bid result first, then logs; nothing else here reacts to a
     * win or loss.
     */
    @Override
    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> expand) {
        super.receiveBidResult(win, winnerPrice, loseReason, expand);
        Log.i(TAG, "receiveBidResult");
    }

    /**
     * Shows the ad stored by the last successful load, passing null as the play configuration.
     */
    @Override
    public void showAd(Activity activity) {
        Log.i(TAG, "csjm ks show");
        mKsRewardVideoAd.showRewardVideoAd(activity, null);
    }
}
