/*
 * Loads one feed ad for a placement id by falling back across ad networks. The constructor fetches
 * the placement's slot list through AdApi, then showFlow tries each slot in list order. It
 * initialises that slot's network through MbAdSdk and builds its loader, handing the loader the
 * shared MbFlowListener for results. Each loader also gets an MbListener whose fail callback goes
 * through reloadFlow back to showFlow for the next slot, so position, adResponse and adSlots are
 * shared across these callbacks. isDestroy releases the loaders built so far.
 */
package com.mb.adsdk.tools;

import android.app.Activity;
import android.text.TextUtils;

import com.mb.adsdk.AdApi;
import com.mb.adsdk.ExpressAdLoader;
import com.mb.adsdk.KsFeedLoader;
import com.mb.adsdk.FeedLoader;
import com.mb.adsdk.NativeAdLoader;
import com.mb.adsdk.RetrofitProvider;
import com.mb.adsdk.RxApiCaller;
import com.mb.adsdk.enums.AdEnum;
import com.mb.adsdk.interfaces.MbApiListener;
import com.mb.adsdk.interfaces.MbFlowListener;
import com.mb.adsdk.interfaces.MbInitAdListener;
import com.mb.adsdk.interfaces.MbListener;
import com.mb.adsdk.networks.response.AdResponse;

import java.util.HashMap;
import java.util.List;

public class MbFlow {
    private AdApi apiService;
    private RxApiCaller apiClient;
    private Activity activity;
    /**
     * Passed to every loader; no height is taken.
     */
    private int width;
    private MbFlowListener mbFlowListener;
    private String userId;
    /**
     * Index of the next slot to try.
     */
    private int position = 0;
    private AdResponse adResponse;
    private List<AdResponse.AdSlots> adSlots;
    /**
     * One reference per network. A later slot of the same network overwrites it, so isDestroy only
     * sees the most recent loader.
     */
    private ExpressAdLoader gdtFlow;
    private FeedLoader mbTTFlow;
    private KsFeedLoader ksFlow;
    private NativeAdLoader topOnFlow;
    /**
     * Last error recorded by reloadFlow and reported when the slots run out. The list can only run
     * out after at least one reloadFlow call, so these are set by then.
     */
    private int errorCode;
    private String errorMsg;

    /**
     * FeedLoader's feedAd and ExpressAdLoader's expressView get destroy(). The KsFeedLoader's
     * feedAd, the NativeAdLoader's nativeLoader and ExpressAdLoader's expressAd are only
     * dereferenced. Every loader field is then cleared, so a second call does nothing.
     */
    public void isDestroy() {
        if (mbTTFlow != null) {
            if (mbTTFlow.feedAd != null) {
                mbTTFlow.feedAd.destroy();
                mbTTFlow.feedAd = null;
            }
            mbTTFlow = null;
        }
        if (gdtFlow != null) {
            // expressView is destroyed but not set to null; it is only released when gdtFlow is
            // cleared below.
            if (gdtFlow.expressView != null) {
                gdtFlow.expressView.destroy();
            }
            if (gdtFlow.expressAd != null) {
                gdtFlow.expressAd = null;
            }
            gdtFlow = null;
        }
        if (ksFlow != null) {
            if (ksFlow.feedAd != null) {
                ksFlow.feedAd = null;
            }
            ksFlow = null;
        }
        if (topOnFlow != null) {
            if (topOnFlow.nativeLoader != null) {
                topOnFlow.nativeLoader = null;
            }
            topOnFlow = null;
        }
    }

    /**
     * An empty id reports code 1 and sends no request, leaving adSlots null so that showFlow is
     * never reached.
     */
    public MbFlow(Activity activity, String id, String userId, int width, MbFlowListener mbFlowListener) {
        apiService = RetrofitProvider.getRetrofit().create(AdApi.class);
        apiClient = new RxApiCaller();
        this.activity = activity;
        this.width = width;
        this.mbFlowListener = mbFlowListener;
        this.userId = userId;
        if (TextUtils.isEmpty(id)) {
            mbFlowListener.onAdError(1, "广告id为空");
            return;
        } else {
            HashMap hashMap = new HashMap();
            hashMap.put("id", id);
            // A request failure gives the listener its code and message unchanged, and no slot is
            // tried.
            apiClient.call(apiService.placement(hashMap), new MbApiListener<AdResponse>() {
                @Override
                public void onFailure(int errorCode, String errorMsg) {
                    mbFlowListener.onAdError(errorCode, errorMsg);
                }

                @Override
                public void onSuccess(AdResponse result, String msg) {
                    // A null or empty slot list is reported as code 401. Otherwise the response is
                    // stored, because every loader receives it along with its slot.
                    if (result.getAdSlots() != null && !result.getAdSlots().isEmpty()) {
                        adResponse = result;
                        adSlots = adResponse.getAdSlots();
                        showFlow();
                    } else {
                        mbFlowListener.onAdError(401, "无数据");
                    }
                }
            });
        }
    }

    /**
     * Every failure path, whether init refused, loader fail or unsupported type, comes through
     * here. It stores the error and then tries the slot at position.
     */
    private void reloadFlow(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        showFlow();
    }

    // Tries the slots in order; once all have failed, the last error is reported.
    private void showFlow() {
        if (position >= adSlots.size()) {
            mbFlowListener.onAdError(errorCode, errorMsg);
            return;
        }
        AdResponse.AdSlots slots = adSlots.get(position);
        // Moving on before the init callback means a fail that re-enters showFlow() gets the next
        // slot. Since position is never reset, each slot runs once per instance. Example: slots [A,
        // B] that both fail give calls at position 0, 1, then 2, and the call at 2 reports B's
        // error.
        position++;
        // AdEnum.Pangolin and AdEnum.GroMore share one path, and only this loader also receives
        // userId.
        if (slots.getAdUnion() == AdEnum.Pangolin.getCode() || slots.getAdUnion() == AdEnum.GroMore.getCode()) {
            MbAdSdk.TtInit(slots, new MbInitAdListener() {
                @Override
                public void success(boolean status) {
                    // A false status skips the slot with code 0.
                    if (status) {
                        mbTTFlow = new FeedLoader(activity, adResponse, slots, userId, width, mbFlowListener, new MbListener() {
                            @Override
                            public void fail(int errorCode, String msg) {
                                reloadFlow(errorCode, msg);
                            }
                        });
                    } else {
                        reloadFlow(0, "没有穿山甲集成广告或者初始化失败");
                    }
                }
            });
        } else if (slots.getAdUnion() == AdEnum.Translate.getCode() || slots.getAdUnion() == AdEnum.TranslateG.getCode()) {
            MbAdSdk.GdtInit(slots, new MbInitAdListener() {
                @Override
                public void success(boolean status) {
                    if (status) {
                        gdtFlow = new ExpressAdLoader(activity, adResponse, slots, width, mbFlowListener, new MbListener() {
                            @Override
                            public void fail(int errorCode, String msg) {
                                reloadFlow(errorCode, msg);
                            }
                        });
                    } else {
                        reloadFlow(0, "没有优量汇集成广告或者初始化失败");
                    }
                }
            });
        } else if (slots.getAdUnion() == AdEnum.KuaiS.getCode()) {
            MbAdSdk.KsInit(slots, new MbInitAdListener() {
                @Override
                public void success(boolean status) {
                    if (status) {
                        ksFlow = new KsFeedLoader(activity, adResponse, slots, width, mbFlowListener, new MbListener() {
                            @Override
                            public void fail(int errorCode, String msg) {
                                reloadFlow(errorCode, msg);
                            }
                        });
                    } else {
                        reloadFlow(0, "没有快手集成广告或者初始化失败");
                    }
                }
            });
        } else if(slots.getAdUnion() == AdEnum.TopOn.getCode()) {
            MbAdSdk.topOnInit(slots, new MbInitAdListener() {
                @Override
                public void success(boolean status) {
                    if (status) {
                        topOnFlow = new NativeAdLoader(activity, adResponse, slots, width, mbFlowListener, new MbListener() {
                            @Override
                            public void fail(int errorCode, String msg) {
                                reloadFlow(errorCode, msg);
                            }
                        });
                    } else {
                        reloadFlow(0, "没有TopOn集成广告或者初始化失败");
                    }
                }
            });
        } else {
            // An unmatched adUnion counts as a failed slot with code 0, and the next slot is
            // tried.
            reloadFlow(0, "不支持广告");
        }
    }
}
