// Stand-in for the Pangolin (CSJ) / GroMore ad SDK: plain behaviour for the project's code, not the real SDK.
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.draw;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd;

/**
 * A custom draw ad: a native ad in every respect, so a custom native loader can hand it to the
 * host through callLoadSuccess(list).
 */
public abstract class MediationCustomDrawAd extends MediationCustomNativeAd {
}
