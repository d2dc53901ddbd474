/*
 * Shows a banner by fetching a placement's ad slots from the server and trying them one after
 * another. For each slot, showBanner starts the matching network's SDK through MbAdSdk and hands
 * the slot to that network's banner loader. Any init or load failure goes through reloadBanner,
 * which records the error and moves to the next slot. Only after every slot has failed does the
 * caller's listener get an error, carrying the last recorded code and message. isDestroy releases
 * whichever loader views were created.
 */
package com.mb.adsdk.tools;

import android.app.Activity;
import android.text.TextUtils;

import com.mb.adsdk.RxApiCaller;
import com.mb.adsdk.AdApi;
import com.mb.adsdk.enums.AdEnum;
import com.mb.adsdk.TtBannerLoader;
import com.mb.adsdk.GdtBannerLoader;
import com.mb.adsdk.interfaces.MbApiListener;
import com.mb.adsdk.interfaces.MbBannerListener;
import com.mb.adsdk.interfaces.MbInitAdListener;
import com.mb.adsdk.interfaces.MbListener;
import com.mb.adsdk.networks.response.AdResponse;
import com.mb.adsdk.RetrofitProvider;
import com.mb.adsdk.BannerLoader;

import java.util.HashMap;
import java.util.List;

/**
 * ================================================
 * 描述：横幅广告
 * ================================================
 */
public class MbBanner {

    //穿山甲广告
    private TtBannerLoader mbTTBanner;


    /**
     * Loader for TopOn slots. It is created only after MbAdSdk.topOnInit reports success.
     */
    private BannerLoader topOnBanner;

    //声明AdLoader广告位类
    private GdtBannerLoader gdtBanner;


    private Activity activity;

    private MbBannerListener mbBannerListener;

    //广告数据
    private List<AdResponse.AdSlots> adSlots;

    private int width;

    private String userId;

    /**
     * Index of the next slot to try. It only grows, so each slot is tried at most once per
     * MbBanner instance.
     */
    private int position = 0;
    /**
     * errorCode and errorMsg hold the most recent failure. They are reported once the slot list is
     * used up.
     */
    private int errorCode;
    private String errorMsg;
    private AdApi apiService = RetrofitProvider.getRetrofit().create(AdApi.class);
    private RxApiCaller apiClient = new RxApiCaller();
    private AdResponse adResponse;

    /**
     * 初始化
     */
    public MbBanner(final Activity act, String id, String wxId, final int width, final MbBannerListener listener) {
        this.activity = act;
        this.width = width;
        this.userId = wxId;
        this.mbBannerListener = listener;
        // An empty placement id fails at once with code 1 and sends no request.
        if (TextUtils.isEmpty(id)) {
            listener.onAdError(1, "广告id为空");
            return;
        }
        HashMap<String, String> queryMap = new HashMap<>();
        queryMap.put("id", id);
        apiClient.call(apiService.placement(queryMap), new MbApiListener<AdResponse>() {
            @Override
            public void onFailure(int code, String message) {
                listener.onAdError(code, message);
            }

            @Override
            public void onSuccess(AdResponse response, String message) {
                // A reply with a null or empty slot list reports code 401. This guarantees that
                // showBanner always starts with at least one slot.
                if (response.getAdSlots() == null || response.getAdSlots().isEmpty()) {
                    listener.onAdError(401, "无数据");
                } else {
                    // The whole response is kept because each loader receives it together with its
                    // own slot.
                    adResponse = response;
                    adSlots = response.getAdSlots();
                    showBanner();
                }
            }
        });

    }

    /**
     * Failure path shared by every loader and init callback. It remembers the error, then retries
     * with the next slot.
     */
    private void reloadBanner(int code, String message) {
        this.errorCode = code;
        this.errorMsg = message;
        showBanner();
    }

    /**
     * Example: with two slots, say a failed TT init and a GDT loader failing with (c, m), the
     * first pass calls reloadBanner(0, ...) and moves to slot 2. That loader's fail sets (c, m),
     * position reaches 2, which equals the size, and onAdError(c, m) is reported.
     */
    private void showBanner() {
        if (position >= adSlots.size()) {
            mbBannerListener.onAdError(errorCode, errorMsg);
            return;
        }
        final AdResponse.AdSlots slots = adSlots.get(position);
        // Advanced before the async init, so any reloadBanner reached from the callbacks below
        // picks the following slot.
        position++;

        if (slots.getAdUnion() == AdEnum.Pangolin.getCode() || slots.getAdUnion() == AdEnum.GroMore.getCode()){
            MbAdSdk.TtInit(slots, new MbInitAdListener() {
                @Override
                public void success(boolean isSuc) {
                    if (isSuc) {
                        mbTTBanner = new TtBannerLoader (activity, adResponse, slots, userId, width, mbBannerListener, new MbListener() {
                            @Override
                            public void fail(int code, String message) {
                                reloadBanner(code, message);
                            }
                        });
                    }else {
                        reloadBanner(0, "没有穿山甲集成广告或者初始化失败");
                    }
                }
            });
        } else if (slots.getAdUnion() == AdEnum.Translate.getCode() || slots.getAdUnion() == AdEnum.TranslateG.getCode()){
            MbAdSdk.GdtInit(slots, new MbInitAdListener() {
                @Override
                public void success(boolean isSuc) {
                    if (isSuc) {
                        gdtBanner = new GdtBannerLoader(activity, adResponse, slots, width, mbBannerListener, new MbListener() {
                            @Override
                            public void fail(int code, String message) {
                                reloadBanner(code, message);
                            }
                        });
                    }else {
                        reloadBanner(0, "没有优量汇集成广告或者初始化失败");
                    }
                }
            });
        } else if (slots.getAdUnion() == AdEnum.TopOn.getCode()){
            MbAdSdk.topOnInit(slots, new MbInitAdListener() {
                @Override
                public void success(boolean isSuc) {
                    if (isSuc) {
                        topOnBanner = new BannerLoader(activity, adResponse, slots, width, mbBannerListener, new MbListener() {
                            @Override
                            public void fail(int code, String message) {
                                reloadBanner(code, message);
                            }
                        });
                    }else {
                        reloadBanner(0, "没有topOn集成广告或者初始化失败");
                    }
                }
            });
        } else {
            // Slots whose network matches none of the branches are skipped the same way, with code
            // 0.
            reloadBanner(0, "不支持类型");
        }
    }

    /**
     * 释放广告
     */
    public void isDestroy() {
        if (mbTTBanner != null) {
            if (mbTTBanner.expressAd != null) {
                mbTTBanner.expressAd.destroy();
                mbTTBanner.expressAd = null;
            }
            mbTTBanner = null;
        }

        if (gdtBanner != null) {
            if (gdtBanner.bannerView != null) {
                gdtBanner.bannerView.destroy();
            }
            gdtBanner = null;
        }

        if (topOnBanner != null) {
            if (topOnBanner.bannerView != null) {
                topOnBanner.bannerView.destroy();
                topOnBanner.bannerView = null;
            }
            topOnBanner = null;
        }

    }
}
