/*
 * Adapts native feed ads from the Ks ad SDK into the mediation framework's custom native loader.
 * load returns at once unless the SDK class is present, logs the slot and config, then hands the
 * real work to ThreadUtils.executor. That task parses the network slot id into a long and builds a
 * scene sized by the slot's requested ad count. It then picks a request by checking isNativeAd
 * first and isExpressRender second. Self-rendered results are wrapped as KsFeedNativeAd, template
 * results as KsFeedExpressAd, and the whole list goes back through callLoadSuccess; SDK errors and
 * empty results go through callLoadFail.
 */
package com.mb.adsdk.gromoreadn;

import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;
import com.mb.adsdk.AdUtils;
import com.mb.adsdk.ThreadUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class KsCustomFeedLoader extends MediationCustomNativeLoader {

    private static final String TAG = "KsCustomFeedLoader";

    /**
     * Written by the load task before any request is sent, and read later by the self-render
     * callback when it wraps each ad, so the wrappers get the context of the latest load.
     */
    private Context mContext;

    @Override
    public void load(Context context, AdSlot adSlot, MediationCustomServiceConfig serviceConfig) {
        // Without the Ks SDK class on the classpath the method returns here and reports no load
        // result.
        if (!AdUtils.classExists("com.kwad.sdk.api.KsAdSDK")) {
            return;
        }

        Log.i(TAG, "csjm ks context = " + context);
        Log.i(TAG, "csjm ks adSlot = " + adSlot);
        Log.i(TAG, "csjm ks serviceConfig = " + serviceConfig);
        Log.i(TAG, "csjm ks isNativeAd = " + isNativeAd());
        Log.i(TAG, "csjm ks isExpressRender = " + isExpressRender());
        getAdm();
        getExtraDataNoParse();

        // The request is built and sent on ThreadUtils.executor, not on the thread that called
        // load.
        Runnable loadTask = new Runnable() {
            @Override
            public void run() {
                mContext = context;
                // If the SDK has no load manager, the task ends here without reporting success or
                // failure.
                if (null != KsAdSDK.getLoadManager()) {
                    long slotId = -1L;
                    try {
                        // A slot id that is not a plain decimal long, such as "abc" or null,
                        // throws and ends in callLoadFail(-1, "error") before any SDK request is
                        // made.
                        slotId = Long.parseLong(serviceConfig.getADNNetworkSlotId());
                    } catch (Exception e) {
                        callLoadFail(-1, "error");
                        return;
                    }
                    // adNum forwards adSlot.getAdCount(), so a slot that asks for 3 ads asks the
                    // SDK for 3 in this one scene.
                    KsScene scene = new KsScene.Builder(slotId).adNum(adSlot.getAdCount()).build();
                    // Self-render is checked first, so if both isNativeAd and isExpressRender are
                    // true only this branch runs.
                    if (isNativeAd()) {
                        System.out.println("快手自定义信息流自渲染");
                        Log.i(TAG, "自渲染");
                        KsAdSDK.getLoadManager().loadNativeAd(scene, new KsLoadManager.NativeAdListener() {
                            @Override
                            public void onError(int code, String msg) {
                                callLoadFail(code, msg);
                            }

                            @Override
                            public void onNativeAdLoad(List<KsNativeAd> adList) {
                                Log.e(TAG, adList == null ? "加载ks feed自渲染广告广告成功，但没有返回数据" : "加载ks feed自渲染广告广告成功，数量:" + adList.size());
                                // A null list and an empty list both end in callLoadFail(9999,
                                // ...). Otherwise each returned ad gets one wrapper, kept in list
                                // order, and all are reported together.
                                if (adList != null && !adList.isEmpty()) {
                                    List<MediationCustomNativeAd> mcsjNatives = new ArrayList<>();
                                    for (KsNativeAd ksAd : adList) {
                                        mcsjNatives.add(new KsFeedNativeAd(mContext, ksAd));
                                    }
                                    callLoadSuccess(mcsjNatives);
                                } else {
                                    callLoadFail(9999, "没有返回数据");
                                }
                            }
                        });
                    } else if (isExpressRender()) {
                        Log.i(TAG, "模板");
                        System.out.println("快手自定义信息流模板");

                        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
                            @Override
                            public void onError(int code, String msg) {
                                Log.i(TAG, "onNoAD errorCode = " + code + " errorMessage = " + msg);
                                callLoadFail(code, msg);
                            }

                            @Override
                            public void onFeedAdLoad(List<KsFeedAd> adList) {
                                if (adList == null || adList.isEmpty()) {
                                    callLoadFail(9999, "没有返回数据");
                                    return;
                                }

                                List<MediationCustomNativeAd> mcsjFeedAds = new ArrayList<>();
                                for (KsFeedAd ksFeedAd : adList) {
                                    // Template wrappers take the load method's context parameter
                                    // directly, while the self-render branch reads the mContext
                                    // field.
                                    mcsjFeedAds.add(new KsFeedExpressAd(context, ksFeedAd));
                                }

                                callLoadSuccess(mcsjFeedAds);
                            }
                        });
                    } else {
                        // With neither render mode set, only a log line is written and no load
                        // result is reported.
                        Log.i(TAG, "其他类型");
                    }
                }
            }
        };
        ThreadUtils.executor.execute(loadTask);
    }

    /**
     * adn 接收竞价结果
     *
     * @param isWin  是否赢了
     * @param ecpm   胜出者的价格
     * @param reason 失败原因
     * @param extras 额外信息
     */
    @Override
    public void receiveBidResult(boolean isWin, double ecpm, int reason, Map<String, Object> extras) {
        Log.i(TAG, "receiveBidResult win = " + isWin);
        Log.i(TAG, "receiveBidResult winnerPrice = " + ecpm);
        Log.i(TAG, "receiveBidResult loseReason = " + reason);
        Log.i(TAG, "receiveBidResult extra = " + extras);
    }
}
