/*
 * Loads one rewarded video for a placement by trying a server-supplied list of ad slots in order,
 * moving to the next slot whenever a network fails to initialize or its loader reports failure.
 * Construction runs a device check through MbVolcano. On success initAd fetches the placement and
 * stores the response and slot list, then loadInspire takes the slot at position, initializes that
 * slot's network and builds the matching loader. Each loader reports back through an
 * MbRewardListener: fail goes to reloadInspire, reward goes to rewardInspire, and close forwards
 * isReward to the caller. showInspire and isDestroy act on whichever loader fields are set.
 */
package com.mb.adsdk.tools;

import android.app.Activity;
import android.text.TextUtils;

import com.anythink.core.api.ATShowConfig;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.mb.adsdk.AdApi;
import com.mb.adsdk.AtRewardVideoLoader;
import com.mb.adsdk.GdtRewardVideoLoader;
import com.mb.adsdk.KsRewardVideoLoader;
import com.mb.adsdk.RetrofitProvider;
import com.mb.adsdk.RxApiCaller;
import com.mb.adsdk.TtRewardVideoLoader;
import com.mb.adsdk.enums.AdEnum;
import com.mb.adsdk.interfaces.MbApiListener;
import com.mb.adsdk.interfaces.MbInitAdListener;
import com.mb.adsdk.interfaces.MbInspireListener;
import com.mb.adsdk.interfaces.MbRewardListener;
import com.mb.adsdk.interfaces.MbWatchManListener;
import com.mb.adsdk.networks.request.AdRequest;
import com.mb.adsdk.networks.response.AdResponse;
import com.mb.adsdk.networks.response.AdRewardResponse;
import com.qq.e.ads.rewardvideo.RewardVideoAD;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MbInspire
{
    //激励视频回调接口
    private MbInspireListener mbInspireListener;

    /**
     * Index of the next slot to try. It only grows and is never reset, so one instance walks the
     * slot list at most once.
     */
    private int position = 0; //循环数据下标
    private String userId;
    /**
     * Null when the four-argument constructor is used. It is passed to each loader and is added to
     * the reward request only when non-null.
     */
    private Map<String, String> extra;

    private AdApi apiService = RetrofitProvider.getRetrofit().create(AdApi.class);
    private RxApiCaller apiClient = new RxApiCaller();
    /**
     * Set only in rewardInspire and read by every onClose callback, so the caller can tell whether
     * the dismissed ad had already paid out.
     */
    private boolean isReward = false;   //是否奖励
    //广告数据响应
    private AdResponse adResponse;
    //广告接口数据列表
    private List<AdResponse.AdSlots> adSlots;
    private Activity activity;

    /**
     * Last failure recorded by reloadInspire. These are reported only once the slot list is
     * exhausted, so the caller sees the final slot's error rather than the first.
     */
    private int errorCode;
    private String errorMsg;


    //穿山甲广告集成类
    private TtRewardVideoLoader ttInspire;
    //广点通广告集成类
    private GdtRewardVideoLoader gdtInspire;
    //快手广告集成类
    private KsRewardVideoLoader ksInspire;
    //topOn广告集成类
    private AtRewardVideoLoader topOnInspire;


    /**
     * Clears every loader field, which turns showInspire into a no-op afterwards. Only the TT ad
     * gets an explicit destroy call through its mediation manager; the other ads are just dropped.
     */
    public void isDestroy()
    {
        //穿山甲回收
        if (ttInspire != null)
        {
            if (ttInspire.ttRewardVideoAd != null)
            {
                ttInspire.ttRewardVideoAd.getMediationManager().destroy();
                ttInspire.ttRewardVideoAd = null;
            }

            ttInspire = null;
        }

        //广点通回收
        if (gdtInspire != null)
        {
            if (gdtInspire.rewardVideoAd != null)
            {
                gdtInspire.rewardVideoAd = null;
            }
            gdtInspire = null;
        }
        //快手回收
        if (ksInspire != null)
        {
            if (ksInspire.rewardVideoAd != null)
            {
                ksInspire.rewardVideoAd = null;
            }
            ksInspire = null;
        }
        //topOn回收
        if (topOnInspire != null)
        {
            if (topOnInspire.rewardVideoAd != null)
            {
                topOnInspire.rewardVideoAd = null;
            }
            topOnInspire = null;
        }
    }

    //展示广告
    public void showInspire()
    {
        //展示穿山甲激励视频广告
        if (ttInspire != null)
        {
            // Each network block needs both the activity and that loader's ad object. If the ad
            // has not arrived yet, the call does nothing and raises no error.
            if (activity != null)
            {
                TTRewardVideoAd ttRewardVideoAd = ttInspire.ttRewardVideoAd;
                if (ttRewardVideoAd != null)
                {
                    ttRewardVideoAd.showRewardVideoAd(activity);
                }
            }
        }
        //展示广点通激励视频广告
        if (gdtInspire != null)
        {
            if (activity != null)
            {
                RewardVideoAD rewardVideoAd = gdtInspire.rewardVideoAd;
                // Requires the ad object to be valid as well as non-null before showing.
                if (rewardVideoAd != null && rewardVideoAd.isValid())
                {
                    gdtInspire.rewardVideoAd.showAD(activity);
                }
            }
        }
        //展示快手激励视频广告
        if (ksInspire != null)
        {
            if (activity != null)
            {
                KsRewardVideoAd rewardVideoAd = ksInspire.rewardVideoAd;
                if (rewardVideoAd != null)
                {
                    // The play configuration comes from the loader itself, not from this class.
                    rewardVideoAd.showRewardVideoAd(activity, ksInspire.playConfig);
                }
            }
        }
        //展示topOn激励视频广告
        if (topOnInspire != null)
        {
            if (activity != null && topOnInspire.rewardVideoAd != null)
            {
                // Passes the loader's extraJson as the custom extension on the show config for
                // this display.
                ATShowConfig.Builder builder = new ATShowConfig.Builder();
                builder.showCustomExt(topOnInspire.extraJson);
                topOnInspire.rewardVideoAd.show(activity, builder.build());
            }
        }
    }


    /**
     * Loading starts inside the constructor. The listener must be non-null, because an empty id is
     * reported to it before the constructor returns.
     */
    public MbInspire(final Activity activity, final String adsId, String userId, MbInspireListener mbInspireListener)
    {
        this.userId = userId;
        this.activity = activity;
        this.mbInspireListener = mbInspireListener;


        checkDevice(adsId);
    }


    public MbInspire(final Activity activity, final String adsId, String userId, Map<String, String> extra, MbInspireListener mbInspireListener)
    {
        this.extra = extra;
        this.userId = userId;
        this.activity = activity;
        this.mbInspireListener = mbInspireListener;


        checkDevice(adsId);
    }
    /*
     * 校验广告id与设备状态，通过后请求广告数据
     * */


    private void checkDevice(final String adsId)
    {

        // A null or empty id fails at once with code 1 and countdown 30, and no device check or
        // request is made.
        if (TextUtils.isEmpty(adsId))
        {
            mbInspireListener.onAdError(1, "广告id为空", 30);

            return;
        }

        // Only a true result from the device check leads to the placement request; false is
        // reported as error code 1.
        new MbVolcano(activity, new MbWatchManListener()
        {
            @Override
            public void result(Boolean success)
            {
                if (success)
                {
                    initAd(adsId);
                } else
                {
                    mbInspireListener.onAdError(1, "设备异常", 30);

                }
            }
        });

    }

    /**
     * Requests the placement with a single parameter, "id" set to adsId.
     */
    private void initAd(String adsId)
    {
        Map<String, String> params = new HashMap<>();
        params.put("id", adsId);

        apiClient.call(apiService.placement(params), new MbApiListener<AdResponse>()
        {
            @Override
            public void onFailure(int code, String msg)
            {
                // Transport or server failures are passed through with their own code and a
                // countdown of 30.
                mbInspireListener.onAdError(code, msg, 30);
            }

            @Override
            public void onSuccess(AdResponse adGroup, String msg)
            {

                // A pause flag of 1 forces the countdown to -1 before it is stored. That value
                // then goes with both the 401 "no data" error and the exhausted-list error.
                if (adGroup.getInspirePause() == 1)
                {
                    adGroup.setCountdown(-1);
                }
                // A null or empty slot list ends loading with code 401, and the fields stay unset.
                if (adGroup.getAdSlots() != null && !adGroup.getAdSlots().isEmpty())
                {
                    adResponse = adGroup;
                    adSlots = adGroup.getAdSlots();
                    //遍历所有集成广告值
                    loadInspire();

                } else
                {
                    mbInspireListener.onAdError(401, "无数据", adGroup.getCountdown());
                }
            }
        });
    }

    //加载广告
    private void loadInspire()
    {
        // Example: with three slots that all fail, position reaches 3 and the error from the third
        // slot is reported together with the response's countdown.
        if (position >= adSlots.size())
        {
            mbInspireListener.onAdError(errorCode, errorMsg, adResponse.getCountdown());
            return;
        }

        AdResponse.AdSlots slots = adSlots.get(position);
        // Advancing before the asynchronous init means any later fail callback resumes at the
        // following slot.
        position++;

        //穿山甲和GroMore
        if (slots.getAdUnion() == AdEnum.Pangolin.getCode() || slots.getAdUnion() == AdEnum.GroMore.getCode())
        {
            // Both union codes are served by the same TT loader.
            MbAdSdk.TtInit(slots, new MbInitAdListener()
            {
                @Override
                public void success(boolean success)
                {
                    if (success)
                    {
                        ttInspire = new TtRewardVideoLoader(activity, adResponse, slots, userId, extra, mbInspireListener, new MbRewardListener()
                        {
                            @Override
                            public void fail(int code, String msg)
                            {
                                reloadInspire(code, msg);
                            }

                            @Override
                            public void reward()
                            {
                                rewardInspire();
                            }

                            @Override
                            public void onClose()
                            {
                                mbInspireListener.onAdDismiss(isReward);
                            }
                        });

                    } else
                    {
                        // Init failure moves on with code 0 and a fixed message.
                        reloadInspire(0, "没有穿山甲集成广告或者初始化失败");
                    }
                }
            });

        } else if (slots.getAdUnion() == AdEnum.Translate.getCode() || slots.getAdUnion() == AdEnum.TranslateG.getCode())//广点通
        {

            // Both union codes are served by the GDT loader. Its fail and reward handling matches
            // the TT branch.
            MbAdSdk.GdtInit(slots, new MbInitAdListener()
            {

                //广点通初始化完成后实例化广点通平台广告集成对象
                @Override
                public void success(boolean success)
                {
                    if (success)
                    {
                        gdtInspire = new GdtRewardVideoLoader(activity, adResponse, slots, userId, extra, mbInspireListener, new MbRewardListener()
                        {
                            @Override
                            public void fail(int code, String msg)
                            {
                                reloadInspire(code, msg);
                            }

                            @Override
                            public void reward()
                            {
                                rewardInspire();
                            }

                            @Override
                            public void onClose()
                            {
                                mbInspireListener.onAdDismiss(isReward);
                            }
                        });

                    } else //初始化失败，下一个广告数据循环
                    {
                        reloadInspire(0, "没有优量汇集成广告或者初始化失败");
                    }
                }
            });

        } else if (slots.getAdUnion() == AdEnum.KuaiS.getCode())//快手
        {
            // Unlike the other loaders, this one is built without the activity.
            MbAdSdk.KsInit(slots, new MbInitAdListener()
            {
                @Override
                public void success(boolean success)
                {
                    if (success)
                    {
                        ksInspire = new KsRewardVideoLoader(adResponse, slots, userId, extra, mbInspireListener, new MbRewardListener()
                        {
                            @Override
                            public void fail(int code, String msg)
                            {
                                reloadInspire(code, msg);
                            }

                            @Override
                            public void reward()
                            {
                                rewardInspire();
                            }

                            @Override
                            public void onClose()
                            {
                                mbInspireListener.onAdDismiss(isReward);
                            }
                        });

                    } else //初始化失败，下一个广告数据循环
                    {
                        reloadInspire(0, "没有优量汇集成广告或者初始化失败");
                    }
                }
            });


        } else if (slots.getAdUnion() == AdEnum.TopOn.getCode())//topOn
        {
            // TopOn slots use the AT loader; its callbacks are wired exactly as in the other
            // branches.
            MbAdSdk.topOnInit(slots, new MbInitAdListener()
            {
                @Override
                public void success(boolean success)
                {
                    if (success)
                    {
                        topOnInspire = new AtRewardVideoLoader(activity, adResponse, slots, userId, extra, mbInspireListener, new MbRewardListener()
                        {
                            @Override
                            public void fail(int code, String msg)
                            {
                                reloadInspire(code, msg);
                            }

                            @Override
                            public void reward()
                            {
                                rewardInspire();
                            }

                            @Override
                            public void onClose()
                            {
                                mbInspireListener.onAdDismiss(isReward);
                            }
                        });

                    } else //初始化失败，下一个广告数据循环
                    {
                        reloadInspire(0, "topOn集成广告或者初始化失败");
                    }
                }
            });

        } else
        {
            // An unknown union code is skipped like a failed slot, with code 0.
            reloadInspire(0, "不支持广告类型");
        }
    }

    /**
     * Records the failure and recurses into loadInspire. If inits fail synchronously, the stack
     * grows by one frame per slot, bounded by the slot count.
     */
    private void reloadInspire(int code, String msg)
    {
        errorCode = code;
        errorMsg = msg;
        loadInspire();
    }


    //广告奖励了
    private void rewardInspire()
    {
        //回调得金币
        AdRequest rewardRequest = new AdRequest();
        // The reward request and the later show report both carry the same showId from the
        // placement response.
        rewardRequest.setShowId(adResponse.getShowId());
        // The reward callback is sent only when notifyType is 2. userId is included only when it
        // is non-empty, and IsComNy is always "1" in that case.
        if (adResponse.getNotifyType() == 2)
        {
            if (userId != null && !TextUtils.isEmpty(userId))
            {
                rewardRequest.setUserId(userId);
            }
            rewardRequest.setIsComNy("1");
            if (extra != null)
            {
                rewardRequest.setExtra(extra);
            }
            // Both outcomes are ignored, so a failed reward callback does not change what the
            // caller is told.
            apiClient.call(apiService.reward(rewardRequest), new MbApiListener<AdRewardResponse>()
            {
                @Override
                public void onFailure(int code, String msg)
                {

                }

                @Override
                public void onSuccess(AdRewardResponse response, String msg)
                {
                }
            });
        }


        //奖励后上报展示
        AdRequest request = new AdRequest();
        request.setShowId(adResponse.getShowId());
        // The show report is sent on every reward whatever the notifyType, and its result is
        // ignored.
        apiClient.call(apiService.show(request), new MbApiListener<Object>()
        {
            @Override
            public void onFailure(int code, String msg)
            {


            }

            @Override
            public void onSuccess(Object ok, String msg)
            {

            }
        });


        // Set before onAdReward, so the listener sees the flag already true. Any onClose that
        // follows then passes true.
        isReward = true;
        mbInspireListener.onAdReward();

    }


}
