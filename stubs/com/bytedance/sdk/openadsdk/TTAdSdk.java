// Stand-in for the Pangolin (CSJ) / GroMore ad SDK: plain behaviour for the project's code, not the real SDK.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationSdkManager;

public class TTAdSdk {
    private static final TTAdManager AD_MANAGER = new TTAdManager();
    private static final MediationSdkManager MEDIATION_MANAGER = new MediationSdkManager();
    private static volatile boolean ready;

    private TTAdSdk() {
    }

    public interface Callback {
        void success();

        void fail(int code, String message);
    }

    public static void init(Context context, TTAdConfig config) {
    }

    /** Start always succeeds: the SDK is ready at once and the callback hears it on the main looper. */
    public static void start(Callback callback) {
        ready = true;
        Support.post(callback::success);
    }

    public static boolean isSdkReady() {
        return ready;
    }

    public static TTAdManager getAdManager() {
        return AD_MANAGER;
    }

    public static MediationSdkManager getMediationManager() {
        return MEDIATION_MANAGER;
    }
}
