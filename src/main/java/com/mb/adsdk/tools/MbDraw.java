/*
 * Loads one draw ad for a placement id. The constructor requests the placement's slot list through
 * AdApi, then showDraw walks the slots in list order, starting the matching network SDK through
 * MbAdSdk and building that network's loader. Each loader gets the shared MbDrawListener for
 * results and an MbListener whose fail callback sends control back through reloadDraw to the next
 * slot. So position, adResponse and adSlots are state shared across these callbacks, and isDestroy
 * releases whichever loaders were built.
 */
package com.mb.adsdk.tools;

import android.app.Activity;
import android.text.TextUtils;

import com.mb.adsdk.AdApi;
import com.mb.adsdk.DrawAdLoader;
import com.mb.adsdk.GdtDrawLoader;
import com.mb.adsdk.RetrofitProvider;
import com.mb.adsdk.RxApiCaller;
import com.mb.adsdk.TtDrawLoader;
import com.mb.adsdk.enums.AdEnum;
import com.mb.adsdk.interfaces.MbApiListener;
import com.mb.adsdk.interfaces.MbDrawListener;
import com.mb.adsdk.interfaces.MbInitAdListener;
import com.mb.adsdk.interfaces.MbListener;
import com.mb.adsdk.networks.response.AdResponse;

import java.util.HashMap;
import java.util.List;

public class MbDraw {
    private AdApi apiService;
    private RxApiCaller apiClient;
    private Activity activity;
    /**
     * Passed only to TtDrawLoader; the other two loaders are built without a size.
     */
    private int width = 0, height = 0;
    private String userId;
    private MbDrawListener mbDrawListener;
    /**
     * Index of the next slot to try, advanced by showDraw before each attempt and never reset.
     */
    private int position = 0;
    private AdResponse adResponse;
    private List<AdResponse.AdSlots> adSlots;
    /**
     * Last failure recorded by reloadDraw and reported once the slots run out. Because the first
     * showDraw call always finds a slot, the list can only be exhausted from inside reloadDraw, so
     * these are always set when reported.
     */
    private int errorCode;
    private String errorMsg;
    /**
     * One field per network: if two slots use the same network, the later loader replaces the
     * earlier reference.
     */
    private GdtDrawLoader gdtCustom;
    private TtDrawLoader mbTTDraw;
    private DrawAdLoader ksDraw;

    /**
     * Drops the loaders this instance created. The TtDrawLoader's and GdtDrawLoader's ads have
     * destroy() called here.
     */
    public void isDestroy() {
        // Each field is cleared after release, so calling isDestroy again does nothing.
        if (mbTTDraw != null) {
            if (mbTTDraw.drawAd != null) {
                mbTTDraw.drawAd.destroy();
                mbTTDraw.drawAd = null;
            }
            mbTTDraw = null;
        }
        if (gdtCustom != null) {
            if (gdtCustom.adData != null) {
                gdtCustom.adData.destroy();
                gdtCustom.adData = null;
            }
            gdtCustom = null;
        }
        if (ksDraw != null) {
            // This loader's ad is only dereferenced, with no destroy call.
            if (ksDraw.drawAd != null) {
                ksDraw.drawAd = null;
            }
            ksDraw = null;
        }
    }

    /**
     * Loading starts at once, and results and errors arrive only through mbDrawListener. An empty
     * id reports code 1 and sends no request, so adSlots stays null and showDraw is never reached.
     */
    public MbDraw(Activity activity, String id, String userId, int width, int height, MbDrawListener mbDrawListener) {
        apiService = RetrofitProvider.getRetrofit().create(AdApi.class);
        apiClient = new RxApiCaller();
        this.activity = activity;
        this.width = width;
        this.height = height;
        this.userId = userId;
        this.mbDrawListener = mbDrawListener;
        if (TextUtils.isEmpty(id)) {
            mbDrawListener.onAdError(1, "广告id为空");
            return;
        } else {
            HashMap hashMap = new HashMap();
            hashMap.put("id", id);
            // A failed request gives the listener its code and message unchanged, and no slot is
            // tried.
            apiClient.call(apiService.placement(hashMap), new MbApiListener<AdResponse>() {
                @Override
                public void onFailure(int errorCode, String errorMsg) {
                    mbDrawListener.onAdError(errorCode, errorMsg);
                }

                @Override
                public void onSuccess(AdResponse result, String msg) {
                    // A null or empty slot list is reported as code 401. Otherwise the whole
                    // response is kept, because every loader is given it along with its own slot.
                    if (result.getAdSlots() != null && !result.getAdSlots().isEmpty()) {
                        adResponse = result;
                        adSlots = adResponse.getAdSlots();
                        showDraw();
                    } else {
                        mbDrawListener.onAdError(401, "无数据");
                    }
                }
            });
        }
    }

    /**
     * This is the failure path for every attempt. Example: with slots [A, B], A's loader fails
     * with code 5, giving errorCode 5, and B is tried. If B's init then returns false, errorCode
     * becomes 0 and the call at position 2 reports 0.
     */
    private void reloadDraw(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        showDraw();
    }

    // Tries the slots in order; once all have failed, the last error is reported.
    private void showDraw() {
        if (position >= adSlots.size()) {
            mbDrawListener.onAdError(errorCode, errorMsg);
            return;
        }
        AdResponse.AdSlots slots = adSlots.get(position);
        // Advanced before the init call so that a fail callback re-entering showDraw lands on the
        // following slot.
        position++;
        // AdEnum.Pangolin and AdEnum.GroMore share one init and loader path.
        if (slots.getAdUnion() == AdEnum.Pangolin.getCode() || slots.getAdUnion() == AdEnum.GroMore.getCode()) {
            MbAdSdk.TtInit(slots, new MbInitAdListener() {
                @Override
                public void success(boolean status) {
                    // A false status skips the slot with code 0, without building a loader.
                    if (status) {
                        mbTTDraw = new TtDrawLoader(activity, adResponse, slots, userId, width, height, mbDrawListener,new MbListener() {
                            @Override
                            public void fail(int errorCode, String msg) {
                                reloadDraw(errorCode, msg);
                            }
                        });
                    } else {
                        reloadDraw(0, "没有穿山甲集成广告或者初始化失败");
                    }
                }
            });
        } else if (slots.getAdUnion() == AdEnum.Translate.getCode()) {
            MbAdSdk.GdtInit(slots, new MbInitAdListener() {
                @Override
                public void success(boolean status) {
                    if (status) {
                        gdtCustom = new GdtDrawLoader(activity, adResponse, slots, mbDrawListener, new MbListener() {
                            @Override
                            public void fail(int errorCode, String msg) {
                                reloadDraw(errorCode, msg);
                            }
                        });
                    } else {
                        reloadDraw(0, "没有优量汇集成广告或者初始化失败");
                    }
                }
            });
        } else if (slots.getAdUnion() == AdEnum.KuaiS.getCode()) {
            MbAdSdk.KsInit(slots, new MbInitAdListener() {
                @Override
                public void success(boolean status) {
                    if (status) {
                        ksDraw = new DrawAdLoader(activity, adResponse, slots, mbDrawListener, new MbListener() {
                            @Override
                            public void fail(int errorCode, String msg) {
                                reloadDraw(errorCode, msg);
                            }
                        });
                    } else {
                        reloadDraw(0, "没有快手集成广告或者初始化失败");
                    }
                }
            });
        } else {
            // An unmatched adUnion counts as a failed slot and moves on to the next one.
            reloadDraw(0, "不支持广告类型");
        }
    }
}
