/*
 * Turns one ad id into an interstitial ad. It requests the slot list, then tries each slot in
 * server order: it sets up that slot's network through MbAdSdk and, if that works, builds the
 * matching loader. Setup failure, an unknown network, or a loader's fail callback send control to
 * reloadInsert, which saves the error and calls loadInsert again for the next index. When the list
 * runs out, the saved error reaches the listener. showInsert displays whatever ad objects the held
 * loaders have, and isDestroy lets go of them.
 */
package com.mb.adsdk.tools;

import android.app.Activity;
import android.text.TextUtils;

import com.mb.adsdk.KsInterstitialLoader;
import com.mb.adsdk.RxApiCaller;
import com.mb.adsdk.AdApi;
import com.mb.adsdk.AtInterstitialLoader;
import com.mb.adsdk.enums.AdEnum;
import com.mb.adsdk.interfaces.MbApiListener;
import com.mb.adsdk.interfaces.MbInitAdListener;
import com.mb.adsdk.interfaces.MbInsertListener;
import com.mb.adsdk.interfaces.MbListener;
import com.mb.adsdk.networks.response.AdResponse;
import com.mb.adsdk.GdtInterstitialLoader;
import com.mb.adsdk.TtInterstitialLoader;
import com.mb.adsdk.RetrofitProvider;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads one interstitial ad by walking the server's slot list as a fallback chain. The first slot
 * whose network initialises gets a loader, and failures fall through to the next slot. Not
 * reusable, since position is never reset.
 */
public class MbInsert {
    /**
     * The most recent slot failure, kept so it can be reported once every slot has been tried.
     * Before any failure these are 0 and null.
     */
    private int errorCode;
    private String errorMsg;
    private AdApi apiService = RetrofitProvider.getRetrofit().create(AdApi.class);
    private RxApiCaller apiClient = new RxApiCaller();
    /**
     * Assigned only after a non-empty response, so loadInsert never sees a null or empty list.
     */
    private List<AdResponse.AdSlots> adSlots;
    private AdResponse adResponse;
    private String userId;
    /**
     * Raised as soon as a slot is taken, before its network is set up, so a later fail callback
     * continues at the following slot.
     */
    private int position = 0;

    /**
     * The last loader built for each network. These fields are not cleared when a loader reports
     * failure.
     */
    private TtInterstitialLoader mbTTFullScreen;
    private GdtInterstitialLoader gdtInsert;
    private KsInterstitialLoader ksInsert;
    private AtInterstitialLoader topOnFullScreen;
    private Activity activity;

    /**
     * Only the interstitialAd of gdtInsert gets destroy() called; the other loaders' ad objects
     * are just set to null. The activity is not released.
     */
    public void isDestroy() {
        //穿山甲内存释放接口
        if (mbTTFullScreen != null) {
            if (mbTTFullScreen.ttFullScreenAd != null) {
                mbTTFullScreen.ttFullScreenAd = null;
            }
            mbTTFullScreen = null;
        }
        //广点通内存释放接口
        if (gdtInsert != null) {
            if(gdtInsert.interstitialAd != null){
                gdtInsert.interstitialAd.destroy();
            }
            gdtInsert = null;
        }
        //快手内存释放接口
        if(ksInsert != null){
            if(ksInsert.interstitialAd != null){
                ksInsert.interstitialAd = null;
            }
            ksInsert = null;
        }
        //TopOn内存释放接口
        if(topOnFullScreen != null){
            if(topOnFullScreen.interstitial != null){
                topOnFullScreen.interstitial = null;
            }
            topOnFullScreen = null;
        }
    }

    //展示接口
    public void showInsert() {
        // Goes through all four network fields without stopping early, so every held loader with a
        // non-null ad object is shown on the stored activity.
        if (mbTTFullScreen != null) {
            if (activity != null) {
                if (mbTTFullScreen.ttFullScreenAd != null) {
                    mbTTFullScreen.ttFullScreenAd.showFullScreenVideoAd(activity);
                }
            }
        }
        if (gdtInsert != null) {
            if (activity != null) {
                if (gdtInsert.interstitialAd != null) {
                    // The ad from gdtInsert is shown only when isValid() returns true; otherwise
                    // only a line is printed to standard output and nothing is shown.
                    if(gdtInsert.interstitialAd.isValid()){
                        gdtInsert.interstitialAd.show(activity);
                        System.out.println("插屏有效");
                    }else{
                        System.out.println("插屏无效");
                    }
                }
            }
        }
        if (ksInsert != null) {
            if (activity != null) {
                if(ksInsert.interstitialAd != null){
                    ksInsert.interstitialAd.showInterstitialAd(activity, ksInsert.playConfig);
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
    public MbInsert(Activity activity, String adId, String userId, MbInsertListener mbInsertListener) {
        this.activity = activity;
        this.userId = userId;
        this.mbInsertListener = mbInsertListener;
        // A null or empty adId reports code 1 synchronously inside the constructor, and no request
        // is made.
        if (TextUtils.isEmpty(adId)) {
            mbInsertListener.onAdError(1, "广告id为空");
        } else {
            //获取广告请求实体
            Map<String, String> params = new HashMap<>();
            params.put("id", adId);
            this.apiClient.call(this.apiService.placement(params), new MbApiListener<AdResponse>() {
                @Override
                public void onFailure(int code, String message) {
                    // A failed slot request is passed on with its own code and message, and no
                    // slot is tried.
                    mbInsertListener.onAdError(code, message);
                }

                @Override
                public void onSuccess(AdResponse response, String message) {
                    // An empty or null slot list becomes code 401 and ends loading.
                    if (response.getAdSlots() != null && !response.getAdSlots().isEmpty()) {
                        adResponse = response;
                        adSlots = response.getAdSlots();
                        loadInsert();
                    } else {
                        mbInsertListener.onAdError(401, "无数据");
                    }
                }
            });
        }
    }

    /**
     * Declared below the constructor but still set there before any callback can use it.
     */
    private MbInsertListener mbInsertListener;

    //reload加载接口
    private void loadInsert() {
        // Example: with one TopOn slot whose setup fails, reloadInsert(0, ...) leaves position at
        // 1. This check then passes, and the listener gets code 0 with the TopOn message.
        if (position >= adSlots.size()) {
            mbInsertListener.onAdError(errorCode,errorMsg);
        } else {
            AdResponse.AdSlots slots = adSlots.get(position);
            position++;
            // The slot's adUnion code is compared with the AdEnum codes in this order. Pangolin
            // and GroMore share the first branch, and any other code is skipped with code 0.
            if (slots.getAdUnion() == AdEnum.Pangolin.getCode() || slots.getAdUnion() == AdEnum.GroMore.getCode()) {//穿山甲和GroMore
                MbAdSdk.TtInit(slots, new MbInitAdListener() {//穿山甲初始化接口
                    @Override
                    public void success(boolean success) {
                        if (success) {    //初始化成功
                            mbTTFullScreen = new TtInterstitialLoader(activity, adResponse, slots, userId, mbInsertListener, new MbListener() {
                                @Override
                                public void fail(int code, String message) {
                                    reloadInsert(code,message);
                                }
                            });
                        } else {
                            reloadInsert(0,"没有穿山甲集成广告或者初始化失败");
                        }
                    }
                });
            } else if (slots.getAdUnion() == AdEnum.Translate.getCode() || slots.getAdUnion() == AdEnum.TranslateG.getCode()) {//广点通
                MbAdSdk.GdtInit(slots, new MbInitAdListener() {//广点通初始化接口
                    @Override
                    public void success(boolean success) {
                        if (success) {    //初始化成功
                            // The caller's listener is given to the loader directly. The
                            // MbListener fail callback only ever calls reloadInsert, which
                            // advances to the next slot.
                            gdtInsert = new GdtInterstitialLoader(activity, adResponse, slots, mbInsertListener, new MbListener() {
                                @Override
                                public void fail(int code, String message) {
                                    reloadInsert(code,message);
                                }
                            });
                        } else {
                            reloadInsert(0,"没有优量汇集成广告或者初始化失败");
                        }
                    }
                });
            } else if (slots.getAdUnion() == AdEnum.KuaiS.getCode()) {//快手
                MbAdSdk.KsInit(slots, new MbInitAdListener() {//快手初始化接口
                    @Override
                    public void success(boolean success) {
                        if (success) {    //初始化成功
                            ksInsert = new KsInterstitialLoader(adResponse, slots, mbInsertListener, new MbListener() {
                                @Override
                                public void fail(int code, String message) {
                                    reloadInsert(code,message);
                                }
                            });
                        } else {
                            reloadInsert(0,"没有快手集成广告或者初始化失败");
                        }
                    }
                });
            } else if (slots.getAdUnion() == AdEnum.TopOn.getCode()) {//TopOn
                MbAdSdk.topOnInit(slots, new MbInitAdListener() {//TopOn初始化接口
                    @Override
                    public void success(boolean success) {
                        if (success) {    //初始化成功
                            topOnFullScreen = new AtInterstitialLoader(activity, adResponse, slots, mbInsertListener, new MbListener() {
                                @Override
                                public void fail(int code, String message) {
                                    reloadInsert(code,message);
                                }
                            });
                        } else {
                            reloadInsert(0,"没有TopOn集成广告或者初始化失败");
                        }
                    }
                });
            } else {
                reloadInsert(0,"不支持广告");
            }
        }
    }

    /**
     * The failure is saved first, so if loadInsert finds no slots left it reports this code and
     * message.
     */
    private void reloadInsert(int code, String message) {
        errorCode = code;
        errorMsg = message;
        loadInsert();
    }
}
