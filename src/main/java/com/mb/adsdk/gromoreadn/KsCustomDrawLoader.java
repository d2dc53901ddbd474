/*
 * Loads draw ads from KsAdSDK for the mediation layer as a custom network adapter. The load runs
 * on ThreadUtils.executor. The slot id comes from the service config and the ad count from the
 * mediation slot. Each returned draw ad is wrapped as a KsDrawExpressAd, sized by the slot's
 * accepted image width and height, and the whole list goes to callLoadSuccess. A parse error, an
 * SDK error or an empty result goes to callLoadFail instead.
 */
package com.mb.adsdk.gromoreadn;

import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.draw.MediationCustomDrawAd;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.draw.MediationCustomDrawLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.mb.adsdk.AdUtils;
import com.mb.adsdk.ThreadUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Custom draw adapter that loads draw ads from KsAdSDK and wraps each result as KsDrawExpressAd.
 */
public class KsCustomDrawLoader extends MediationCustomDrawLoader {

    private static final String TAG = "KsCustomDrawLoader";

    @Override
    public void load(Context context, AdSlot adSlot, MediationCustomServiceConfig serviceConfig) {
        // When KsAdSDK is not on the class path, the method returns at once.
        if (!AdUtils.classExists("com.kwad.sdk.api.KsAdSDK")) {
            return;
        }
        Runnable loadTask = new Runnable() {
            @Override
            public void run() {
                if (null != KsAdSDK.getLoadManager()) {
                    long slotId;
                    try {
                        slotId = Long.parseLong(serviceConfig.getADNNetworkSlotId());
                    } catch (Exception e) {
                        // A missing or non-numeric slot id fails with code -1 before any request
                        // is sent.
                        callLoadFail(-1, "error");
                        return;
                    }
                    // The scene asks for as many ads as the mediation slot's ad count.
                    KsScene drawScene = new KsScene.Builder(slotId).adNum(adSlot.getAdCount()).build();
                    KsAdSDK.getLoadManager().loadDrawAd(drawScene, new KsLoadManager.DrawAdListener() {
                        @Override
                        public void onError(int code, String msg) {
                            Log.i(TAG, "onNoAD errorCode = " + code + " errorMessage = " + msg);
                            callLoadFail(code, msg);
                        }

                        @Override
                        public void onDrawAdLoad(List<KsDrawAd> adList) {
                            if (adList == null || adList.isEmpty()) {
                                // A null or empty list counts as a failure with code 9999.
                                callLoadFail(9999, "没有返回数据");
                                return;
                            }
                            List<MediationCustomDrawAd> drawAds = new ArrayList<>();
                            for (KsDrawAd ksDrawAd : adList) {
                                drawAds.add(new KsDrawExpressAd(context, ksDrawAd, adSlot.getImgAcceptedWidth(), adSlot.getImgAcceptedHeight()));
                            }
                            callLoadSuccess(drawAds);
                        }
                    });
                }
            }
        };
        ThreadUtils.executor.execute(loadTask);
    }

    /**
     * Bid results are only logged; no price or state changes here.
     */
    @Override
    public void receiveBidResult(boolean isWin, double ecpm, int reason, Map<String, Object> extras) {
        Log.i(TAG, "receiveBidResult win = " + isWin);
    }
}
