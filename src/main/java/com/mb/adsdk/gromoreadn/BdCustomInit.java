/*
 * Initializes a native ad SDK on behalf of a mediation framework. initializeADN first checks that
 * the SDK's config class can be loaded. If the base loader reports the network as not yet
 * initialized, it builds the SDK configuration and runs init on a newly started thread. The SDK's
 * init listener reports success back through callInitSuccess. Failure is only logged, so the
 * framework receives no callback in that case. The remaining overrides return fixed strings.
 */
package com.mb.adsdk.gromoreadn;

import android.content.Context;
import android.util.Log;

import com.baidu.mobads.sdk.api.BDAdConfig;
import com.baidu.mobads.sdk.api.BDDialogParams;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomInitLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomInitConfig;
import com.mb.adsdk.AdUtils;

import java.util.Map;

public class BdCustomInit extends MediationCustomInitLoader {

    @Override
    public String getNetworkSdkVersion() {
        return "9.34";
    }

    @Override
    public void initializeADN(final Context context, final MediationCustomInitConfig customInitConfig, Map<String, Object> map) {

        // When the SDK class is absent this returns with no init callback of any kind reaching the
        // mediation layer.
        if(!AdUtils.classExists("com.baidu.mobads.sdk.api.BDAdConfig")){
            return;
        }

        // Initialization starts only while the base loader reports not initialized; otherwise this
        // method does nothing.
        if (!isInit()) {
            Thread task = new Thread(new Runnable() {
                @Override
                public void run() {
                    // SDK初始化监听器
                    BDAdConfig.BDAdInitListener adInitListener = new BDAdConfig.BDAdInitListener() {
                        @Override
                        public void success() {
                            // This is the only path that tells the mediation layer the network is
                            // ready.
                            callInitSuccess();
                        }
                        @Override
                        public void fail() {
                            Log.e("MobadsApplication", "SDK初始化失败");
                        }
                    };

                    BDDialogParams dialogParams = new BDDialogParams.Builder()
                            .setDlDialogType(0)
                            .setDlDialogAnimStyle(0)
                            .build();

                    // 创建Builder对象，配置应用ID、调试模式等属性
                    BDAdConfig.Builder builder = new BDAdConfig.Builder()
                            .setAppsid(customInitConfig.getAppId())
                            .setDialogParams(dialogParams)
                            .setDebug(false)
                            .setBDAdInitListener(adInitListener); // 设置SDK初始化监听器
                    // build needs the Context, and both build and init run on this worker thread
                    // rather than the caller's.
                    BDAdConfig config = builder.build(context);

                    // 调用初始化方法
                    config.init();

                }
            });
            task.start();
        }
    }

    @Override
    public String getBiddingToken(Context context, Map<String, Object> extra) {
        Log.i("KsCustomInit", "getBiddingToken extra = " + extra);
        return "bidding token";
    }

    @Override
    public String getSdkInfo(Context context, Map<String, Object> extra) {
        Log.i("KsCustomInit", "getSdkInfo extra = " + extra);
        return "sdk info";
    }
}
