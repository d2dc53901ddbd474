/*
 * Checks the device with the ad server before a reward video and hands the outcome to the
 * listener. The dun type comes from AntiCounters.inspireDunNum; when that is 0, the listener gets
 * true at once and no request is sent. Otherwise a request carrying the security token and channel
 * 5 goes to the dun endpoint. A failed call counts as false.
 */
package com.mb.adsdk.tools;

import android.app.Activity;
import android.text.TextUtils;

import com.mb.adsdk.AdApi;
import com.mb.adsdk.AdUtils;
import com.mb.adsdk.AntiCounters;
import com.mb.adsdk.ConfigStore;
import com.mb.adsdk.RetrofitProvider;
import com.mb.adsdk.RxApiCaller;
import com.mb.adsdk.interfaces.MbApiListener;
import com.mb.adsdk.interfaces.MbWatchManListener;
import com.mb.adsdk.networks.request.AdDunRequest;
import com.mb.adsdk.networks.response.AdDunResponse;
import com.volcengine.mobsecBiz.metasec.ml.MSManager;
import com.volcengine.mobsecBiz.metasec.ml.MSManagerUtils;

/**
 * ================================================
 * 描述：激励视频前的设备校验
 * ================================================
 */
public class MbVolcano {

    /**
     * A dun number of 0 from the init answer means no check. Otherwise the server judges the
     * device from the security token, and only status 0 lets the ad go on.
     */
    public MbVolcano(Activity activity, final MbWatchManListener listener) {
        if (AntiCounters.inspireDunNum == 0) {
            listener.result(true);
            return;
        }
        AdDunRequest request = new AdDunRequest();
        // The token is empty when the security SDK is absent or not set up; the request is sent
        // anyway.
        request.setToken(getSafeToken());
        request.setChannel(5);
        request.setDunType(AntiCounters.inspireDunNum);
        AdApi apiService = RetrofitProvider.getRetrofit().create(AdApi.class);
        new RxApiCaller().call(apiService.dun(request), new MbApiListener<AdDunResponse>() {
            @Override
            public void onFailure(int code, String message) {
                listener.result(false);
            }

            @Override
            public void onSuccess(AdDunResponse response, String msg) {
                listener.result(response.getStatus() == 0);
            }
        });
    }

    // 安全SDK已初始化时取其token，否则为空
    private static String getSafeToken() {
        // A token needs a configured app id and the security SDK's class on the class path. A null
        // manager also leads to the empty token.
        String volAppId = ConfigStore.instance.getConfig("mbVolAppId");
        if (!TextUtils.isEmpty(volAppId) && AdUtils.classExists("com.volcengine.mobsecBiz.metasec.ml.MSManager")) {
            MSManager msManager = MSManagerUtils.get(volAppId);
            if (msManager != null) {
                return msManager.getToken();
            }
        }
        return "";
    }
}
