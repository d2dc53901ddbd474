// Stand-in for the Pangolin (CSJ) / GroMore ad SDK: plain behaviour for the project's code, not the real SDK.
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.draw;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeLoader;

/**
 * Custom draw loader: like the native loader, its ads of callLoadSuccess stay readable through
 * getLoadedAds().
 */
public abstract class MediationCustomDrawLoader extends MediationCustomNativeLoader {
}
