/*
 * Fetches a placement by id from the ad server, then tries its slots one at a time, in server
 * order. Each slot's union code picks an SDK: that SDK's init runs first, and on success the
 * matching loader is built with an MbListener whose fail moves on to the next slot. An init
 * failure or an unsupported union skips ahead the same way. When no slot is left, onAdError gets
 * the code and text of the last failure. The position lives in the instance, so each instance
 * serves one load.
 */
package com.mb.adsdk.tools;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.mb.adsdk.AdApi;
import com.mb.adsdk.KsSplashLoader;
import com.mb.adsdk.RetrofitProvider;
import com.mb.adsdk.RxApiCaller;
import com.mb.adsdk.SplashAdLoader;
import com.mb.adsdk.TtSplashLoader;
import com.mb.adsdk.SplashLoader;
import com.mb.adsdk.enums.AdEnum;
import com.mb.adsdk.interfaces.MbApiListener;
import com.mb.adsdk.interfaces.MbInitAdListener;
import com.mb.adsdk.interfaces.MbListener;
import com.mb.adsdk.interfaces.MbSplashListener;
import com.mb.adsdk.networks.response.AdResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads one splash ad by walking the server's slot list as a fallback chain. The loaders show the
 * ad in the container themselves, so there is no show call.
 */
public class MbSplash {
    /**
     * Code and text of the most recent slot failure, reported once the list runs out.
     */
    private int errorCode;
    private String errorMsg;
    private AdApi apiService = RetrofitProvider.getRetrofit().create(AdApi.class);
    private RxApiCaller apiClient = new RxApiCaller();
    private List<AdResponse.AdSlots> adSlots;
    private AdResponse adResponse;
    /**
     * Index of the next slot to try. It is moved forward before the slot's loader starts, so a
     * failure always leads to the slot after it.
     */
    private int position = 0;

    private Activity activity;
    private String userId;
    private int width;
    private int height;
    private FrameLayout container;
    private MbSplashListener mbSplashListener;

    //实例化接口
    public MbSplash(Activity activity, String id, String userId, int width, int height, FrameLayout container, MbSplashListener mbSplashListener) {
        this.activity = activity;
        this.userId = userId;
        this.width = width;
        this.height = height;
        this.container = container;
        this.mbSplashListener = mbSplashListener;
        // A null or empty id fails at once with code 1, and no server call is made.
        if (TextUtils.isEmpty(id)) {
            mbSplashListener.onAdError(1, "广告id为空");
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("id", id);
            apiClient.call(apiService.placement(params), new MbApiListener<AdResponse>() {
                @Override
                public void onFailure(int code, String message) {
                    mbSplashListener.onAdError(code, message);
                }

                @Override
                public void onSuccess(AdResponse response, String message) {
                    // An empty or missing slot list is reported as 401 instead of being walked, so
                    // loadSplash never sees an empty list.
                    if (response.getAdSlots() != null && !response.getAdSlots().isEmpty()) {
                        adResponse = response;
                        adSlots = response.getAdSlots();
                        loadSplash();
                    } else {
                        mbSplashListener.onAdError(401, "无数据");
                    }
                }
            });
        }
    }

    //加载广告
    private void loadSplash() {
        // Example with three slots that all fail: slot 0 fails and position is 1, slot 1 fails and
        // position is 2, slot 2 fails and position is 3. Since 3 >= 3, this branch reports slot
        // 2's error.
        if (position >= adSlots.size()) {
            mbSplashListener.onAdError(errorCode, errorMsg);
            return;
        }
        AdResponse.AdSlots slots = adSlots.get(position);
        position++;
        // One listener per attempt. The loader calls fail on a load or render error, which records
        // the error and tries the next slot.
        MbListener listener = new MbListener() {
            @Override
            public void fail(int code, String message) {
                reloadSplash(code, message);
            }
        };
        // Pangolin and GroMore share the TT init and TtSplashLoader, just as Translate and
        // TranslateG share the Gdt path below.
        if (slots.getAdUnion() == AdEnum.Pangolin.getCode() || slots.getAdUnion() == AdEnum.GroMore.getCode()) {//穿山甲和GroMore
            MbAdSdk.TtInit(slots, new MbInitAdListener() {
                @Override
                public void success(boolean success) {
                    if (success) {
                        // The loader starts in its constructor, so the instance is not kept.
                        new TtSplashLoader(activity, adResponse, slots, userId, width, height, container, mbSplashListener, listener);
                    } else {
                        reloadSplash(0, "没有穿山甲集成广告或者初始化失败");
                    }
                }
            });
        } else if (slots.getAdUnion() == AdEnum.Translate.getCode() || slots.getAdUnion() == AdEnum.TranslateG.getCode()) {//广点通
            MbAdSdk.GdtInit(slots, new MbInitAdListener() {
                @Override
                public void success(boolean success) {
                    if (success) {
                        new SplashLoader(activity, adResponse, slots, container, mbSplashListener, listener);
                    } else {
                        reloadSplash(0, "没有优量汇集成广告或者初始化失败");
                    }
                }
            });
        } else if (slots.getAdUnion() == AdEnum.KuaiS.getCode()) {//快手
            MbAdSdk.KsInit(slots, new MbInitAdListener() {
                @Override
                public void success(boolean success) {
                    if (success) {
                        new KsSplashLoader(activity, adResponse, slots, slots.getCodeNo(), container, mbSplashListener, listener);
                    } else {
                        reloadSplash(0, "没有快手集成广告或者初始化失败");
                    }
                }
            });
        } else if (slots.getAdUnion() == AdEnum.TopOn.getCode()) {//TopOn
            MbAdSdk.topOnInit(slots, new MbInitAdListener() {
                @Override
                public void success(boolean success) {
                    if (success) {
                        new SplashAdLoader(activity, adResponse, slots, width, height, container, mbSplashListener, listener);
                    } else {
                        reloadSplash(0, "没有TopOn集成广告或者初始化失败");
                    }
                }
            });
        } else {
            // An unknown union code counts as a failure with code 0 and moves on to the next slot.
            reloadSplash(0, "不支持广告");
        }
    }

    /**
     * loadSplash calls this directly for unsupported unions, so a run of such slots recurses one
     * level per slot.
     */
    private void reloadSplash(int code, String message) {
        errorCode = code;
        errorMsg = message;
        loadSplash();
    }
}
