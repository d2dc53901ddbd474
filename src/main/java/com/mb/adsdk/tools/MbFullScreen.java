/*
 * Requests the ad slot list for one ad id and then tries the slots in the order the server sent
 * them. For each slot, the matching network is set up through MbAdSdk, and if that works a loader
 * for that network is built and kept in a field. A failed setup, an unsupported network, or the
 * loader's MbListener fail callback each go through reloadFullScreen, which records the error and
 * moves on to the next slot. When no slots are left, the last recorded error goes to the caller.
 * showFullScreen plays whatever ad objects the held loaders have, and isDestroy lets go of them.
 */
package com.mb.adsdk.tools;

import android.app.Activity;
import android.text.TextUtils;

import com.mb.adsdk.RxApiCaller;
import com.mb.adsdk.AdApi;
import com.mb.adsdk.AtInterstitialLoader;
import com.mb.adsdk.enums.AdEnum;
import com.mb.adsdk.interfaces.MbApiListener;
import com.mb.adsdk.interfaces.MbInitAdListener;
import com.mb.adsdk.interfaces.MbInsertListener;
import com.mb.adsdk.interfaces.MbListener;
import com.mb.adsdk.InterstitialAdLoader;
import com.mb.adsdk.networks.response.AdResponse;
import com.mb.adsdk.TtInterstitialLoader;
import com.mb.adsdk.RetrofitProvider;
import com.mb.adsdk.FullScreenVideoLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads one full-screen ad by trying each ad slot the server returns, in order, until one ad
 * network's loader is created. The instance is single-use because nothing resets position or
 * adSlots.
 */
public class MbFullScreen {
    /**
     * These hold the last failure seen while walking the slots. They stay 0 and null until a slot
     * fails, and they are what the caller gets once every slot has been tried.
     */
    private int errorCode;
    private String errorMsg;
    private AdApi apiService = RetrofitProvider.getRetrofit().create(AdApi.class);
    private RxApiCaller apiClient = new RxApiCaller();
    /**
     * Set only in onSuccess and only when the list is non-empty, so loadFullScreen can rely on at
     * least one entry being there.
     */
    private List<AdResponse.AdSlots> adSlots;
    private AdResponse adResponse;
    private String userId;
    /**
     * Index of the next slot to try. It is raised before the slot's network is set up, so any
     * failure callback for that slot resumes at the slot after it.
     */
    private int position = 0;
    private MbInsertListener mbInsertListener;

    /**
     * One field per network. A slot that fails later does not clear the field it set, so more than
     * one of these can be non-null at the same time.
     */
    private TtInterstitialLoader mbTTFullScreen;
    private InterstitialAdLoader gdtFullScreen;
    private FullScreenVideoLoader ksFullScreen;
    private AtInterstitialLoader topOnFullScreen;
    private Activity activity;

    /**
     * Only the unifiedAd of gdtFullScreen gets a destroy() call; the other loaders just have their
     * references dropped. The activity reference is kept.
     */
    public void isDestroy() {
        //穿山甲内存释放接口
        if (mbTTFullScreen != null) {
            if(mbTTFullScreen.ttFullScreenAd != null){
                mbTTFullScreen.ttFullScreenAd = null;
            }
            mbTTFullScreen = null;
        }
        //广点通内存释放接口
        if (gdtFullScreen != null) {
            if(gdtFullScreen.unifiedAd != null){
                gdtFullScreen.unifiedAd.destroy();
            }
            gdtFullScreen = null;
        }
        //快手内存释放接口
        if(ksFullScreen != null){
            if(ksFullScreen.videoAd != null){
                ksFullScreen.videoAd = null;
            }
            ksFullScreen = null;
        }
        //topOn释放接口
        if(topOnFullScreen != null){
            if(topOnFullScreen.interstitial != null){
                topOnFullScreen.interstitial = null;
            }
            topOnFullScreen = null;
        }
    }

    //展示接口
    public void showFullScreen() {
        // Each network field is checked on its own instead of stopping at the first match. So
        // every loader whose ad object is non-null gets shown on the stored activity, and nothing
        // happens if no ad has loaded yet.
        if (mbTTFullScreen != null) {
            if (activity != null) {
                if (mbTTFullScreen.ttFullScreenAd != null) {
                    mbTTFullScreen.ttFullScreenAd.showFullScreenVideoAd(activity);
                }
            }
        }
        if (gdtFullScreen != null) {
            if (activity != null) {
                if (gdtFullScreen.unifiedAd != null) {
                    gdtFullScreen.unifiedAd.showFullScreenAD(activity);
                }
            }
        }
        if (ksFullScreen != null) {
            if (activity != null) {
                if (ksFullScreen.videoAd != null) {
                    ksFullScreen.videoAd.showFullScreenVideoAd(activity,ksFullScreen.playConfig);
                }
            }
        }
        if (topOnFullScreen != null) {
            if (activity != null) {
                if (topOnFullScreen.interstitial != null) {
                    topOnFullScreen.interstitial.show(activity);
                }
            }
        }
    }

    //实例化接口
    public MbFullScreen(Activity activity, String adId, String userId, MbInsertListener mbInsertListener) {
        this.activity = activity;
        this.userId = userId;
        this.mbInsertListener = mbInsertListener;
        // An empty or null adId reports code 1 to the listener right away, before the constructor
        // returns. Otherwise loading goes on from the request callback.
        if (TextUtils.isEmpty(adId)) {
            mbInsertListener.onAdError(1, "广告id为空");
        } else {
            //获取广告请求实体
            Map<String, String> params = new HashMap<>();
            params.put("id", adId);
            this.apiClient.call(this.apiService.placement(params), new MbApiListener<AdResponse>() {
                @Override
                public void onFailure(int code, String message) {
                    // Failures of the slot request itself reach the caller with their own code and
                    // message, and no slot is tried.
                    mbInsertListener.onAdError(code, message);
                }

                @Override
                public void onSuccess(AdResponse response, String message) {
                    // A null or empty slot list is reported as code 401 and nothing is loaded.
                    if (response.getAdSlots() != null && !response.getAdSlots().isEmpty()) {
                        adResponse = response;
                        adSlots = response.getAdSlots();
                        loadFullScreen();
                    } else {
                        mbInsertListener.onAdError(401, "无数据");
                    }
                }
            });
        }
    }

    //reload加载接口
    private void loadFullScreen() {
        // Example: with slots [Pangolin, KuaiS], Pangolin setup fails and then the KuaiS loader
        // fails with code c. Position goes 0, 1, 2, and this branch reports c and its message
        // rather than the earlier setup error.
        if (position >= adSlots.size()) {
            mbInsertListener.onAdError(errorCode,errorMsg);
        } else {
            AdResponse.AdSlots slots = adSlots.get(position);
            position++;
            // Pangolin and GroMore share one setup call and one loader. An adUnion code that
            // matches no branch falls to the last else and is skipped with code 0.
            if (slots.getAdUnion() == AdEnum.Pangolin.getCode() || slots.getAdUnion() == AdEnum.GroMore.getCode()) {//穿山甲和GroMore
                MbAdSdk.TtInit(slots, new MbInitAdListener() {//穿山甲初始化接口
                    @Override
                    public void success(boolean success) {
                        if (success) {    //初始化成功
                            // The caller's listener is handed straight to the loader. The
                            // MbListener fail callback is what moves loading on to the next slot.
                            mbTTFullScreen = new TtInterstitialLoader(activity, adResponse, slots, userId, mbInsertListener, new MbListener() {
                                @Override
                                public void fail(int code, String message) {
                                    reloadFullScreen(code,message);
                                }
                            });
                        } else {
                            reloadFullScreen(0,"没有穿山甲集成广告或者初始化失败");
                        }
                    }
                });
            } else if (slots.getAdUnion() == AdEnum.Translate.getCode() || slots.getAdUnion() == AdEnum.TranslateG.getCode()) {//广点通
                MbAdSdk.GdtInit(slots, new MbInitAdListener() {//广点通初始化接口
                    @Override
                    public void success(boolean success) {
                        if (success) {    //初始化成功
                            gdtFullScreen = new InterstitialAdLoader(activity, adResponse, slots, mbInsertListener,new MbListener() {
                                @Override
                                public void fail(int code, String message) {
                                    reloadFullScreen(code,message);
                                }
                            });
                        } else {
                            reloadFullScreen(0,"没有优量汇集成广告或者初始化失败");
                        }
                    }
                });
            } else if (slots.getAdUnion() == AdEnum.KuaiS.getCode()) {//快手
                MbAdSdk.KsInit(slots, new MbInitAdListener() {//快手初始化接口
                    @Override
                    public void success(boolean success) {
                        if (success) {    //初始化成功
                            ksFullScreen = new FullScreenVideoLoader(adResponse, slots, mbInsertListener,new MbListener() {
                                @Override
                                public void fail(int code, String message) {
                                    reloadFullScreen(code,message);
                                }
                            });
                        } else {
                            reloadFullScreen(0,"没有快手集成广告或者初始化失败");
                        }
                    }
                });
            } else if(slots.getAdUnion() == AdEnum.TopOn.getCode()) {//TopOn
                MbAdSdk.topOnInit(slots, new MbInitAdListener() {//TopOn初始化接口
                    @Override
                    public void success(boolean success) {
                        if (success) {    //初始化成功
                            topOnFullScreen = new AtInterstitialLoader(activity, adResponse, slots, mbInsertListener,new MbListener() {
                                @Override
                                public void fail(int code, String message) {
                                    reloadFullScreen(code,message);
                                }
                            });
                        } else {
                            reloadFullScreen(0,"没有Topon集成广告或者初始化失败");
                        }
                    }
                });
            } else {
                reloadFullScreen(0,"不支持广告类型");
            }
        }
    }

    /**
     * The failure is stored before retrying so that, if this was the last slot, loadFullScreen
     * reports this code and message.
     */
    private void reloadFullScreen(int code, String message) {
        errorCode = code;
        errorMsg = message;
        loadFullScreen();
    }
}
