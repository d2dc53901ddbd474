/*
 * Bridges a Ks SDK splash ad into the mediation framework's custom splash loader. load runs on
 * ThreadUtils.executor, keeps the caller's context and the loaded ad in fields, and reports
 * success with the ad's ECPM under client bidding. showAd later reads both fields on a background
 * thread. It builds the Ks splash view into the mediation container and forwards show, click, skip
 * and end events. isReadyCondition reports ready only while a loaded ad is still enabled.
 */
package com.mb.adsdk.gromoreadn;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.splash.MediationCustomSplashLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.mb.adsdk.AdUtils;
import com.mb.adsdk.ThreadUtils;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class KsCustomSplashLoader extends MediationCustomSplashLoader {

    private static final String TAG = "TTMediationSDK";
    /**
     * Set only by a non-null load result; read by isReadyCondition and showAd.
     */
    private KsSplashScreenAd mSplashAd;
    /**
     * Context captured in load's background task and used by showAd to build the view; it stays
     * null until that task runs.
     */
    private Context mContext;

    /**
     * Uses the same bounded check as the reward loader. The test runs on ThreadUtils.executor with
     * a 500 ms wait, and a timeout, interruption, failure or null result gives AD_IS_NOT_READY.
     */
    @Override
    public MediationConstant.AdIsReadyStatus isReadyCondition() {

        Callable<MediationConstant.AdIsReadyStatus> callable = new Callable<MediationConstant.AdIsReadyStatus>() {
            @Override
            public MediationConstant.AdIsReadyStatus call() throws Exception {
                if (mSplashAd != null && mSplashAd.isAdEnable()) {
                    return MediationConstant.AdIsReadyStatus.AD_IS_READY;
                }
                return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
            }
        };

        Future<MediationConstant.AdIsReadyStatus> future = ThreadUtils.executor.submit(callable);

        try {
            MediationConstant.AdIsReadyStatus status = future.get(500, TimeUnit.MILLISECONDS);
            if (status != null) {
                return status;
            } else {
                return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
        }
    }

    /**
     * Returns at once without the Ks SDK class; otherwise the whole request runs on
     * ThreadUtils.executor. It fails with -1 when the slot ID is not a long, or with the Ks error
     * code from onError.
     */
    @Override
    public void load(final Context context, AdSlot adSlot, final MediationCustomServiceConfig serviceConfig) {
        if (!AdUtils.classExists("com.kwad.sdk.api.KsAdSDK")) {
            return;
        }
        ThreadUtils.executor.execute(new Runnable() {
            @Override
            public void run() {
                mContext = context;
                if (KsAdSDK.getLoadManager() != null) {
                    long adId;
                    try {
                        adId = Long.parseLong(serviceConfig.getADNNetworkSlotId());
                    } catch (Exception e) {
                        callLoadFail(-1, "代码位ID不合法");
                        return;
                    }
                    // The scene carries only the slot ID, with no ad count or reward extra data.
                    KsScene scene = new KsScene.Builder(adId).build();
                    Log.e(TAG,"KsCustomSplashLoader loadSplashScreenAd id:" + adId);
                    KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
                        @Override
                        public void onError(int code, String msg) {
                            Log.e(TAG,"KsCustomSplashLoader onError:" + code +"  s:" + msg);
                            callLoadFail(code, msg);
                        }

                        // Ignored; the ad itself arrives in onSplashScreenAdLoad.
                        @Override
                        public void onRequestResult(int adNumber) {

                        }

                        @Override
                        public void onSplashScreenAdLoad(KsSplashScreenAd ksSplashScreenAd) {
                            Log.e(TAG,"KsCustomSplashLoader onSplashScreenAdLoad:" + ksSplashScreenAd);
                            if (ksSplashScreenAd != null) {
                                mSplashAd = ksSplashScreenAd;
                                if (isClientBidding()) {
                                    //竞胜价格上报
                                    double ecpm = ksSplashScreenAd.getECPM();
                                    // Negative ECPM is clamped to 0, so -5.0 becomes 0.0;
                                    // non-negative values pass through unchanged.
                                    if (ecpm < 0) {
                                        ecpm = 0;
                                    }
                                    Log.e(TAG, "ecpm:" + ecpm);
                                    callLoadSuccess(ecpm);
                                } else {
                                    callLoadSuccess();
                                }
                            }
                        }
                    });
                }

            }
        });
    }

    /**
     * By these checks, client bidding is type 1 and server bidding is type 2. Only isClientBidding
     * changes what load reports.
     */
    public boolean isClientBidding() {
        return this.getBiddingType() == 1;
    }

    public boolean isServerBidding() {
        return this.getBiddingType() == 2;
    }

    /**
     * Returns immediately, because the view work runs through ThreadUtils.runInBackground. That
     * work does nothing if no ad was loaded or the container is null.
     */
    @Override
    public void showAd(final ViewGroup container) {
        Log.e(TAG,"KsCustomSplashLoader showAd");


        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                if (mSplashAd == null || container == null){
                    return;
                }
                // Uses the application context of the stored context; if load never stored one,
                // null is passed to getView.
                Context applicationContext = mContext == null ? mContext : mContext.getApplicationContext();

                // The listener bridges Ks events: show start reports the show, click reports the
                // click, skip reports the skip, and show end ends the splash with a dismiss.
                // Download-tip dialog events are ignored.
                View mSplashView = mSplashAd.getView(applicationContext, new KsSplashScreenAd.SplashScreenAdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        Log.e(TAG,"KsCustomSplashLoader ks_自定义adaper_onAdClicked");
                        callSplashAdClicked();
                    }

                    // A show error ends the splash for mediation with a dismiss.
                    @Override
                    public void onAdShowError(int code, String msg) {
                        Log.e(TAG,"KsCustomSplashLoader ks_自定义adaper-onAdShowError");
                        callSplashAdDismiss();
                    }

                    @Override
                    public void onAdShowEnd() {
                        Log.e(TAG,"KsCustomSplashLoader ks_自定义adaper-onAdShowEnd");
                        callSplashAdDismiss();
                    }

                    @Override
                    public void onAdShowStart() {
                        Log.e(TAG,"KsCustomSplashLoader ks_自定义adaper-onAdShowStart");
                        callSplashAdShow();
                    }

                    @Override
                    public void onDownloadTipsDialogDismiss() {

                    }

                    @Override
                    public void onDownloadTipsDialogShow() {

                    }

                    @Override
                    public void onDownloadTipsDialogCancel() {

                    }

                    @Override
                    public void onSkippedAd() {
                        Log.e(TAG,"KsCustomSplashLoader ks_自定义adaper-onSkippedAd");
                        callSplashAdSkip();
                    }
                });

                if (mSplashView != null) {

                    // An Android view can have only one parent, so it is detached from any
                    // previous one first; otherwise addView would throw IllegalStateException.
                    Object parent = mSplashView.getParent();
                    if (parent instanceof ViewGroup) {
                        ViewGroup parentGroup = (ViewGroup) parent;
                        parentGroup.removeView(mSplashView);
                    }
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    mSplashView.setLayoutParams(params);
                    // Clears the container so the splash view, sized to fill it, is its only
                    // child.
                    container.removeAllViews();
                    container.addView(mSplashView);
                }
            }
        });
    }


}
