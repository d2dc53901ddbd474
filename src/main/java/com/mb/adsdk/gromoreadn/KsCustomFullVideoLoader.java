/*
 * Adapts full-screen video ads from the Ks ad SDK into the mediation framework's full-video
 * loader. load posts the request through ThreadUtils.runOnMainThread. It keeps only the first
 * returned ad in mKsFullScreenVideoAd and reports success, with a clamped eCPM under client
 * bidding. It then attaches a listener that forwards click, close, skip, completion, error and
 * start events to the matching call methods. isReadyCondition and showAd read the stored ad from
 * other threads, and onDestroy clears it on the executor, so both depend on an earlier successful
 * load. A later successful load replaces the stored ad.
 */
package com.mb.adsdk.gromoreadn;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.fullvideo.MediationCustomFullVideoLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.mb.adsdk.AdUtils;
import com.mb.adsdk.ThreadUtils;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * 快手的全屏视频自定义适配器
 **/
public class KsCustomFullVideoLoader extends MediationCustomFullVideoLoader {

    private static final String TAG = "TTMediationSDK";
    /**
     * Null until a load succeeds and again after onDestroy's task runs; the readiness check,
     * showAd and the listener wiring all read it.
     */
    private KsFullScreenVideoAd mKsFullScreenVideoAd;//快手全屏视频sdk Video

    @Override
    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        // The readiness check runs as a Callable on ThreadUtils.executor, and the calling thread
        // waits for its answer.
        Callable<MediationConstant.AdIsReadyStatus> call = new Callable<MediationConstant.AdIsReadyStatus>() {
            @Override
            public MediationConstant.AdIsReadyStatus call() throws Exception {
                if (null != mKsFullScreenVideoAd && mKsFullScreenVideoAd.isAdEnable()) {
                    return MediationConstant.AdIsReadyStatus.AD_IS_READY;
                } else {
                    return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
                }
            }
        };
        Future<MediationConstant.AdIsReadyStatus> future = ThreadUtils.executor.submit(call);
        try {
            // The caller waits at most 500 ms. A timeout, an interruption or an exception from the
            // task lands in the catch and is reported as AD_IS_NOT_READY, so a busy executor makes
            // the ad look not ready and does not block the caller.
            MediationConstant.AdIsReadyStatus adIsReadyStatus = future.get(500, TimeUnit.MILLISECONDS);
            // call only ever returns one of the two constants, and the null guard maps anything
            // else to AD_IS_NOT_READY.
            return adIsReadyStatus != null ? adIsReadyStatus : MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
        } catch (Exception e) {
            e.printStackTrace();
            return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "KsCustomFullVideoLoader onDestroy");
        // Dropping the reference is queued on ThreadUtils.executor after super.onDestroy has run.
        // The null check changes nothing, since assigning null to a null field has the same
        // effect.
        Runnable destroyRun = new Runnable() {
            @Override
            public void run() {
                if (null != mKsFullScreenVideoAd) {
                    mKsFullScreenVideoAd = null;
                }
            }
        };
        ThreadUtils.executor.execute(destroyRun);
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i(TAG, "KsCustomFullVideoLoader onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "KsCustomFullVideoLoader onResume");
    }

    /**
     * A bidding type of 1 counts as client bidding, and then the success report carries the ad's
     * eCPM.
     */
    public boolean isClientBidding() {
        return getBiddingType() == 1;
    }

    @Override
    public void load(Context context, AdSlot adSlot, MediationCustomServiceConfig serviceConfig) {
        // Without the Ks SDK class on the classpath, load reports no result and the stored ad is
        // left unchanged.
        if (!AdUtils.classExists("com.kwad.sdk.api.KsAdSDK")) {
            return;
        }

        Log.i(TAG, "KsCustomFullVideoLoader adSlot = " + adSlot);
        Log.i(TAG, "KsCustomFullVideoLoader serviceConfig = " + serviceConfig);

        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (null != KsAdSDK.getLoadManager()) {
                    long slotId = -1L;
                    try {
                        // A slot id that cannot be parsed as a long, or a null one, ends in
                        // callLoadFail(-1, ...) before any SDK request is made.
                        slotId = Long.parseLong(serviceConfig.getADNNetworkSlotId());
                    } catch (Exception e) {
                        callLoadFail(-1, "代码位ID不合法");
                        return;
                    }
                    // This scene sets only the slot id; no ad count is passed, unlike the feed
                    // loader.
                    KsScene scene = new KsScene.Builder(slotId).build();
                    Log.i(TAG, "KsCustomFullVideoLoader loadFullScreenVideoAd");
                    KsAdSDK.getLoadManager().loadFullScreenVideoAd(scene, new KsLoadManager.FullScreenVideoAdListener() {

                        @Override
                        public void onError(int code, String msg) {
                            Log.i(TAG, "KsCustomFullVideoLoader onError i:" + code + "  s:" + msg);
                            callLoadFail(code, msg);
                        }

                        @Override
                        public void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> adList) {
                            Log.i(TAG, "KsCustomFullVideoLoader onFullScreenVideoAdLoad ");
                            // A null or empty list ends in callLoadFail(-2, "no data"). When
                            // several ads come back, only index 0 is kept and the rest are
                            // dropped.
                            if (adList == null || adList.size() <= 0) {
                                callLoadFail(-2, "no data");
                                return;
                            }

                            mKsFullScreenVideoAd = adList.get(0);

                            if (isClientBidding()) {
                                double ecpm = mKsFullScreenVideoAd.getECPM();
                                // A negative eCPM is clamped to 0 before it is reported, so -1.0
                                // goes out as 0.0 while 150.0 is passed on unchanged.
                                if (ecpm < 0) {
                                    ecpm = 0;
                                }
                                Log.e(TAG, "ecpm:" + ecpm);
                                callLoadSuccess(ecpm);
                            } else {
                                callLoadSuccess();
                            }

                            // The listener is attached only after the success report. Each SDK
                            // playback event maps to exactly one mediation callback, and the show
                            // is reported when playback starts.
                            mKsFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                                @Override
                                public void onAdClicked() {
                                    Log.i(TAG, "KsCustomFullVideoLoader  onAdClicked");
                                    callFullVideoAdClick();
                                }

                                @Override
                                public void onPageDismiss() {
                                    Log.i(TAG, "KsCustomFullVideoLoader  onPageDismiss");
                                    callFullVideoAdClosed();
                                }

                                @Override
                                public void onSkippedVideo() {
                                    Log.i(TAG, "KsCustomFullVideoLoader  onSkippedVideo");
                                    callFullVideoSkippedVideo();
                                }

                                @Override
                                public void onVideoPlayEnd() {
                                    Log.i(TAG, "KsCustomFullVideoLoader  onVideoPlayEnd");
                                    callFullVideoComplete();
                                }

                                @Override
                                public void onVideoPlayError(int code, int extra) {
                                    Log.i(TAG, "KsCustomFullVideoLoader  onVideoPlayError");
                                    // The SDK's code and extra values are dropped here, because
                                    // callFullVideoError is called with no arguments.
                                    callFullVideoError();
                                }

                                @Override
                                public void onVideoPlayStart() {
                                    Log.i(TAG, "KsCustomFullVideoLoader  onVideoPlayStart");
                                    callFullVideoAdShow();
                                }
                            });
                        }

                        @Override
                        public void onFullScreenVideoResult(List<KsFullScreenVideoAd> adList) {

                        }
                    });
                }
            }
        });
    }

    /**
     * 展示广告
     */
    @Override
    public void showAd(final Activity activity) {
        Log.i(TAG, "KsCustomFullVideoLoader showAd");
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                // The ad plays with a KsVideoPlayConfig that has no options set. With no activity
                // or no stored ad, showAd does nothing.
                if (activity != null && mKsFullScreenVideoAd != null) {
                    KsVideoPlayConfig.Builder builder = new KsVideoPlayConfig.Builder();
                    KsVideoPlayConfig playConfig = builder.build();
                    mKsFullScreenVideoAd.showFullScreenVideoAd(activity, playConfig);
                }
            }
        });
    }
}
