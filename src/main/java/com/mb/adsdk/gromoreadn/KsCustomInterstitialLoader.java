/*
 * Adapts interstitial ads from the Ks ad SDK into the mediation framework's interstitial loader.
 * load parses the slot id and requests interstitials on ThreadUtils.executor. It keeps the first
 * returned ad in mKsInterstitialAd and reports success, carrying a clamped eCPM when the bidding
 * type is 1. It then wires the ad's interaction listener to the mediation callbacks: a click
 * reports a click, a show reports a show, and skip, page dismiss and close each report a close.
 * showAd later plays the stored ad, with sound enabled, through ThreadUtils.runInBackground.
 */
package com.mb.adsdk.gromoreadn;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.interstitial.MediationCustomInterstitialLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.mb.adsdk.AdUtils;
import com.mb.adsdk.ThreadUtils;

import java.util.List;

/**
 * 快手自定义插屏
 */
public class KsCustomInterstitialLoader extends MediationCustomInterstitialLoader {

    private static final String TAG = "TTMediationSDK";
    /**
     * Set by the load callback from index 0 of the returned list and read by showAd; it stays null
     * until a load succeeds, and each later successful load replaces it.
     */
    private KsInterstitialAd mKsInterstitialAd;//快手插屏sdk ad

    @Override
    public void load(Context context, AdSlot adSlot, MediationCustomServiceConfig serviceConfig) {
        // Without the Ks SDK class on the classpath, load reports no result.
        if (!AdUtils.classExists("com.kwad.sdk.api.KsAdSDK")) {
            return;
        }

        // Each failure path reports through callLoadFail: -1 for a slot id that cannot be parsed,
        // the SDK's own code for an SDK error, and -2 for an empty result.
        Runnable loadRun = new Runnable() {
            @Override
            public void run() {
                // If the SDK has no load manager, the task ends without reporting success or
                // failure.
                if (null != KsAdSDK.getLoadManager()) {
                    long slotId = -1L;
                    try {
                        slotId = Long.parseLong(serviceConfig.getADNNetworkSlotId());
                    } catch (Exception e) {
                        callLoadFail(-1, "代码位ID不合法");
                        return;
                    }
                    // Only the slot id is set on the scene; no ad count is requested.
                    KsScene scene = new KsScene.Builder(slotId).build();
                    Log.e(TAG, "KsCustomInterstitialLoader loadInterstitialAd");
                    KsAdSDK.getLoadManager().loadInterstitialAd(scene, new KsLoadManager.InterstitialAdListener() {
                        @Override
                        public void onError(int code, String msg) {
                            Log.e(TAG, "KsCustomInterstitialLoader onError   errCode:" + code + "  errMsg:" + msg);
                            callLoadFail(code, msg);
                        }

                        @Override
                        public void onInterstitialAdLoad(List<KsInterstitialAd> list) {
                            // A null or empty list fails with -2. A list of two ads keeps only
                            // list.get(0).
                            if (list == null || list.size() <= 0) {
                                Log.e(TAG, "KsCustomInterstitialLoader onError   errCode:" + -2 + "  errMsg:" + "no data");
                                callLoadFail(-2, "no data");
                                return;
                            }

                            mKsInterstitialAd = list.get(0);

                            if (isClientBidding()) {
                                double ecpm = mKsInterstitialAd.getECPM();
                                // A negative eCPM is reported as 0, so -5.0 becomes 0.0 and 80.0
                                // is passed on unchanged.
                                if (ecpm < 0) {
                                    ecpm = 0;
                                }
                                Log.e(TAG, "ecpm:" + ecpm);
                                Log.e(TAG, "KsCustomInterstitialLoader onInterstitialAdLoad  ecpm:" + ecpm);
                                callLoadSuccess(ecpm);
                            } else {
                                Log.e(TAG, "KsCustomInterstitialLoader onInterstitialAdLoad ");
                                callLoadSuccess();
                            }

                            // The listener is attached after the success report, and it stays on
                            // the stored ad until a later load replaces that ad.
                            mKsInterstitialAd.setAdInteractionListener(new KsInterstitialAd.AdInteractionListener() {
                                @Override
                                public void onAdClicked() {
                                    Log.e(TAG, "KsCustomInterstitialLoader  onAdClicked");
                                    callInterstitialAdClick();
                                }

                                // onPageDismiss, onSkippedAd and onAdClosed each call
                                // callInterstitialClosed on their own; nothing here records
                                // whether a close was already reported.
                                @Override
                                public void onPageDismiss() {
                                    Log.e(TAG, "KsCustomInterstitialLoader onPageDismiss");
                                    callInterstitialClosed();
                                }

                                @Override
                                public void onSkippedAd() {
                                    Log.e(TAG, "KsCustomInterstitialLoader onSkippedAd");
                                    callInterstitialClosed();
                                }

                                // The video start, end and error events report nothing, so the
                                // show is signalled only through onAdShow.
                                @Override
                                public void onVideoPlayEnd() {

                                }

                                @Override
                                public void onVideoPlayError(int code, int extra) {

                                }

                                @Override
                                public void onVideoPlayStart() {

                                }

                                @Override
                                public void onAdClosed() {
                                    Log.e(TAG, "KsCustomInterstitialLoader onAdClosed");
                                    callInterstitialClosed();
                                }

                                @Override
                                public void onAdShow() {
                                    Log.e(TAG, "KsCustomInterstitialLoader onAdShow");
                                    callInterstitialShow();
                                }
                            });
                        }

                        @Override
                        public void onRequestResult(int adNumber) {

                        }
                    });
                }

            }
        };
        ThreadUtils.executor.execute(loadRun);
    }

    /**
     * A bidding type of 1 counts as client bidding, and then the load callback reports the ad's
     * clamped eCPM.
     */
    public boolean isClientBidding() {
        return getBiddingType() == 1;
    }

    /**
     * 展示广告
     */
    @Override
    public void showAd(final Activity activity) {
        Log.i(TAG, "KsCustomInterstitialLoader 自定义的showAd");
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                // With no stored ad nothing is shown. Sound is enabled in this config, whereas the
                // full-video loader builds its config with no options set.
                if (mKsInterstitialAd != null) {
                    KsVideoPlayConfig config = new KsVideoPlayConfig.Builder()
                            .videoSoundEnable(true).build();
                    mKsInterstitialAd.showInterstitialAd(activity, config);
                }
            }
        });
    }
}
