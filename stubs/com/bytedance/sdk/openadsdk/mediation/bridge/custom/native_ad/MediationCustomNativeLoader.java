// Stand-in for the Pangolin (CSJ) / GroMore ad SDK: plain behaviour for the project's code, not the real SDK.
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Custom native (feed) loader. The host says whether the slot is self-rendered (isNativeAd) or
 * express (isExpressRender); the ads of callLoadSuccess stay readable through getLoadedAds().
 */
public abstract class MediationCustomNativeLoader extends MediationCustomLoader {
    private volatile boolean nativeAd;
    private volatile boolean expressRender;
    private volatile List<MediationCustomNativeAd> loadedAds = Collections.emptyList();

    public boolean isNativeAd() {
        return nativeAd;
    }

    public void setNativeAd(boolean nativeAd) {
        this.nativeAd = nativeAd;
    }

    public boolean isExpressRender() {
        return expressRender;
    }

    public void setExpressRender(boolean expressRender) {
        this.expressRender = expressRender;
    }

    public void callLoadSuccess(List<? extends MediationCustomNativeAd> ads) {
        loadedAds = Collections.unmodifiableList(new ArrayList<>(ads));
        record("callLoadSuccess(" + ads.size() + " ads)");
    }

    public List<MediationCustomNativeAd> getLoadedAds() {
        return loadedAds;
    }
}
