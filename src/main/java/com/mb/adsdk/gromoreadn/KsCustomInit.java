/*
 * Starts the Ks ad SDK for the mediation framework, on a new thread, using the app id from the
 * init config. The custom controller it installs declines installed-package, phone-state and
 * network-state access and returns null for the package list, while the IMEI is read through
 * DeviceUtils. Only the SDK's start-success callback reports back, through callInitSuccess. The
 * remaining methods report the SDK version or return fixed strings.
 */
package com.mb.adsdk.gromoreadn;

import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomInitLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomInitConfig;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsCustomController;
import com.kwad.sdk.api.KsInitCallback;
import com.kwad.sdk.api.SdkConfig;
import com.mb.adsdk.AdUtils;
import com.mb.adsdk.tools.DeviceUtils;

import java.util.List;
import java.util.Map;

public class KsCustomInit extends MediationCustomInitLoader {

    @Override
    public void initializeADN(Context context, MediationCustomInitConfig customInitConfig, Map<String, Object> map) {
        // Without the Ks SDK class on the classpath, initialization is skipped and nothing is
        // reported.
        if (!AdUtils.classExists("com.kwad.sdk.api.KsAdSDK")) {
            return;
        }

        // A new thread is started only when isInit reports false, so calls made after that point
        // start nothing.
        if (!isInit()) {//之前没有初始化
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Notifications are turned off. init and start run in this order on the same
                    // thread, and start is called as soon as init returns.
                    KsAdSDK.init(context, new SdkConfig.Builder()
                            .appId(customInitConfig.getAppId())
                            .showNotification(false)
                            .customController(new KsCustomController() {
                                @Override
                                public boolean canReadInstalledPackages() {
                                    return false;
                                }

                                @Override
                                public boolean canUsePhoneState() {
                                    return false;
                                }

                                @Override
                                public List<String> getInstalledPackages() {
                                    return null;
                                }

                                @Override
                                public String getImei() {
                                    return DeviceUtils.getImei(context);
                                }

                                @Override
                                public boolean canUseNetworkState() {
                                    return false;
                                }
                            })
                            .setStartCallback(new KsInitCallback() {
                                @Override
                                public void onSuccess() {
                                    // This is the only place initialization success is reported to
                                    // the mediation framework.
                                    callInitSuccess();
                                }

                                @Override
                                public void onFail(int code, String msg) {
                                }
                            })
                            .build());
                    KsAdSDK.start();
                }
            });
            thread.start();
        }
    }

    @Override
    public String getNetworkSdkVersion() {
        // The version string comes straight from the SDK, with no check that the SDK class is
        // present.
        return KsAdSDK.getSDKVersion();
    }

    @Override
    public String getBiddingToken(Context context, Map<String, Object> map) {
        Log.i("KsCustomInit", "getBiddingToken extra = " + map);
        // Returns the same fixed string whatever the context or map holds; the map is only logged.
        // getSdkInfo below works the same way.
        return "bidding token";
    }

    @Override
    public String getSdkInfo(Context context, Map<String, Object> map) {
        Log.i("KsCustomInit", "getSdkInfo extra = " + map);
        return "sdk info";
    }
}
