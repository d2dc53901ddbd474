/*
 * Brings up the app's ad networks from a server-side configuration. Either constructor checks the
 * API settings, stores them in ConfigStore and device values in AntiCounters, then waits for the
 * OAID. The second constructor can first fetch a security token. initSdk sends an init request and
 * picks the GroMore/Pangolin and KuaiS entries from the reply. It starts those SDKs in turn before
 * reporting to the caller's listener. The static init methods keep per-network flags and the
 * context in shared static fields, so a constructor must have run before MbBanner or other callers
 * use them.
 */
package com.mb.adsdk.tools;

import android.content.Context;
import android.text.TextUtils;

import com.anythink.core.api.ATSDK;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.mediation.init.IMediationPrivacyConfig;
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfig;
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfigUserInfoForSegment;
import com.bytedance.sdk.openadsdk.mediation.init.MediationPrivacyConfig;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsCustomController;
import com.kwad.sdk.api.KsInitCallback;
import com.kwad.sdk.api.SdkConfig;
import com.mb.adsdk.AntiCounters;
import com.mb.adsdk.RxApiCaller;
import com.mb.adsdk.AdApi;
import com.mb.adsdk.enums.AdEnum;
import com.mb.adsdk.interfaces.MbApiListener;
import com.mb.adsdk.interfaces.MbFidListener;
import com.mb.adsdk.interfaces.MbInitAdListener;
import com.mb.adsdk.interfaces.MbInitListener;
import com.mb.adsdk.networks.request.AdInitRequest;
import com.mb.adsdk.networks.response.AdResponse;
import com.mb.adsdk.networks.response.AdResponse.AdSlots;
import com.mb.adsdk.RetrofitProvider;
import com.mb.adsdk.ConfigStore;
import com.mb.adsdk.AdUtils;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.volcengine.mobsecBiz.metasec.listener.ITokenObserver;
import com.volcengine.mobsecBiz.metasec.ml.MSConfig;
import com.volcengine.mobsecBiz.metasec.ml.MSManager;
import com.volcengine.mobsecBiz.metasec.ml.MSManagerUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * ================================================
 * 描述：广告初始化
 * ================================================
 */
public class MbAdSdk {

    /**
     * Set by the constructors. The static init methods and ttConfig read it, so they depend on a
     * constructor having stored it first.
     */
    private static Context mbContext;

    /**
     * Receives the final result of the whole chain started by a constructor: false on bad
     * arguments or a failed server call, true otherwise.
     */
    private static MbInitListener mbInitListener;

    /**
     * Set to true only in the TTAdSdk start success callback. Together with isGromore it separates
     * three states: not started, start pending or failed, and started.
     */
    private static Boolean gromoreInit = false;

    /**
     * Set to true only when GDTAdSdk reports a successful start.
     */
    private static Boolean gdtInit = false;

    /**
     * Set to true only in the KsAdSDK start success callback.
     */
    private static Boolean kuaisInit = false;

    /**
     * Set together with isTopOn, because the TopOn start is treated as immediately successful.
     */
    private static Boolean topOnInit = false;

    /**
     * Each is* flag records that its SDK's init was already issued. A later call made before
     * success then reports the current success flag instead of initializing a second time.
     */
    private static Boolean isGdtAd = false;
    private static Boolean isKsAd = false;
    private static Boolean isTopOn = false;
    private static Boolean isGromore = false;

    /**
     * Filled from the last KuaiS entry in the server's ad network list and exposed through
     * getKsAppId.
     */
    private static String ksAppId = "";

    /**
     * The segment channel last handed to the TT mediation layer, or empty for none. TtInit
     * compares each slot against it so that a segment is pushed only when the channel changes.
     */
    private static String adgroupChannel = "";


    public MbAdSdk(Context context, String apiUrl, String appId, String channelId, String mbToken,
                   String clientId, String apiKey, String ecbKey, String apiVersion, Boolean isDebug, MbInitListener listener) {
        // All three of apiUrl, appId and channelId must be non-empty. Otherwise nothing is stored,
        // and the listener gets false synchronously.
        if (!TextUtils.isEmpty(apiUrl) && !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(channelId)) {
            MbAdSdk.mbContext = context;
            // A ConfigStore is created from the context ahead of the getInstance calls below that
            // write the settings.
            new ConfigStore(context);
            AntiCounters.debug = isDebug;
            AntiCounters.androidId = DeviceUtils.getAndroidID(mbContext);
            AntiCounters.imei = DeviceUtils.getImei(mbContext);
            AntiCounters.appVersion = DeviceUtils.getAppVersion(mbContext);
            ConfigStore.getInstance().setConfig("mbApiUrl", apiUrl);
            ConfigStore.getInstance().setConfig("mbChannelId", channelId);
            ConfigStore.getInstance().setConfig("mbAppId", appId);
            ConfigStore.getInstance().setConfig("mbToken", mbToken);
            ConfigStore.getInstance().setConfig("mbClientId", clientId);
            ConfigStore.getInstance().setConfig("mbApiVersion", apiVersion);
            ConfigStore.getInstance().setConfig("mbApiKey", apiKey);
            ConfigStore.getInstance().setConfig("mbEcbKey", ecbKey);
            mbInitListener = listener;
            // The server init waits for the OAID lookup to call back. With no Volcano credentials,
            // it goes straight to initSdk with no safety token.
            DeviceUtils.getOaid(mbContext, new MbFidListener() {
                @Override
                public void success(String oaid) {
                    AntiCounters.oaid = oaid;
                    initSdk("");

                }
            });
        } else {
            if (isDebug) System.out.println("apiUrl,appId,channelId存在空值");
            listener.success(false);
        }
    }

    /**
     * Same as the other constructor, but it also stores the Volcano app id and license. It routes
     * the OAID callback through initVolcano so that a token can be obtained before the server
     * init.
     */
    public MbAdSdk(Context context, String apiUrl, String appId, String channelId, String mbToken,
                   String clientId, String apiKey, String ecbKey, String apiVersion, final String volAppId, final String volLicense, Boolean isDebug, MbInitListener listener) {
        if (!TextUtils.isEmpty(apiUrl) && !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(channelId)) {
            MbAdSdk.mbContext = context;
            new ConfigStore(context);
            AntiCounters.debug = isDebug;
            AntiCounters.androidId = DeviceUtils.getAndroidID(mbContext);
            AntiCounters.imei = DeviceUtils.getImei(mbContext);
            AntiCounters.appVersion = DeviceUtils.getAppVersion(mbContext);
            ConfigStore.getInstance().setConfig("mbApiUrl", apiUrl);
            ConfigStore.getInstance().setConfig("mbChannelId", channelId);
            ConfigStore.getInstance().setConfig("mbAppId", appId);
            ConfigStore.getInstance().setConfig("mbToken", mbToken);
            ConfigStore.getInstance().setConfig("mbClientId", clientId);
            ConfigStore.getInstance().setConfig("mbApiVersion", apiVersion);
            ConfigStore.getInstance().setConfig("mbApiKey", apiKey);
            ConfigStore.getInstance().setConfig("mbEcbKey", ecbKey);
            ConfigStore.getInstance().setConfig("mbVolAppId", volAppId);
            ConfigStore.getInstance().setConfig("mbVolLicense", volLicense);
            mbInitListener = listener;
            DeviceUtils.getOaid(mbContext, new MbFidListener() {
                @Override
                public void success(String oaid) {
                    AntiCounters.oaid = oaid;
                    // The credentials are passed on directly as well as stored, and initVolcano
                    // checks them itself.
                    initVolcano(volAppId, volLicense);
                }
            });
        } else {
            if (isDebug) System.out.println("apiUrl,appId,channelId存在空值");
            listener.success(false);
        }
    }

    /**
     * Produces the token for initSdk. If either credential is empty, or the MSManager class is not
     * on the classpath, it calls initSdk with an empty token. If a manager already exists for the
     * app id, its current token is used synchronously. On first use it registers a config and
     * returns early, leaving initSdk to be called from onTokenLoaded.
     */
    private void initVolcano(final String volAppId, String volLicense) {
        // Reads the field directly rather than through getInstance. The value becomes the channel
        // in the Volcano config.
        String channelId = ConfigStore.instance.getConfig("mbChannelId");
        String mbSafeToken = "";
        if (!TextUtils.isEmpty(volAppId) && !TextUtils.isEmpty(volLicense)) {
            if (AdUtils.classExists("com.volcengine.mobsecBiz.metasec.ml.MSManager")) {
                MSManager msManager = MSManagerUtils.get(volAppId);
                if (msManager == null) {
                    // 首次初始化时，等待token加载完成后再初始化
                    MSConfig config = new MSConfig.Builder(volAppId, volLicense, 290).setChannel(channelId).addDataObserver(new ITokenObserver() {
                        @Override
                        public void onTokenLoaded(String token) {
                            initSdk(token);
                        }
                    }).build();
                    MSManagerUtils.init(mbContext, config);
                    // Requests the token. The early return below keeps initSdk from also running
                    // synchronously with an empty token.
                    MSManagerUtils.initToken(volAppId);
                    return;
                } else {
                    mbSafeToken = msManager.getToken();
                }

            }
        }
        initSdk(mbSafeToken);
    }

    /**
     * Posts the device model and brand, plus the token when non-empty, to the init endpoint. Once
     * the reply arrives, it decides which ad SDKs to start and in what order. Every path after a
     * successful reply ends with mbInitListener.success(true), whatever the ad SDKs themselves
     * report. Only a failed request reports false.
     */
    private void initSdk(String mbSafeToken) {
        AdInitRequest initRequest = new AdInitRequest();
        // A fixed channel code is sent with every init request.
        initRequest.setChannel(5);
        initRequest.setModel(android.os.Build.MODEL);
        initRequest.setDeviceBrand(android.os.Build.BRAND);
        if (!TextUtils.isEmpty(mbSafeToken)){
            initRequest.setToken(mbSafeToken);
        }

        AdApi apiService = RetrofitProvider.getRetrofit().create(AdApi.class);
        RxApiCaller rxApiCaller = new RxApiCaller();
        rxApiCaller.call(apiService.init(initRequest), new MbApiListener<AdResponse>() {
            @Override
            public void onFailure(int code, String message) {
                // A network or server failure ends the chain here, and no ad SDK is started.
                mbInitListener.success(false);
            }

            @Override
            public void onSuccess(AdResponse response, String message) {
                AdSlots gromoreAdSlots = null;
                AdSlots ksAdSlots = null;
                if (response.getAdNetworks() != null) {
                    // If several entries share a network, the later one replaces the earlier, so
                    // the last KuaiS and the last GroMore/Pangolin entry are used. GroMore and
                    // Pangolin entries both feed TtInit.
                    for (AdSlots adNetwork : response.getAdNetworks()) {
                        if (adNetwork.getAdUnion() == AdEnum.KuaiS.getCode()) {
                            ksAppId = adNetwork.getUnionAppId();
                            ksAdSlots = adNetwork;
                        }
                        if (adNetwork.getAdUnion() == AdEnum.GroMore.getCode() || adNetwork.getAdUnion() == AdEnum.Pangolin.getCode()) {
                            gromoreAdSlots = adNetwork;
                        }
                    }
                }

                // These three counts from the reply are copied into AntiCounters for other parts
                // of the SDK to read.
                AntiCounters.loginDunNum = response.getLoginDunNum();
                AntiCounters.txDunNum = response.getTxDunNum();
                AntiCounters.inspireDunNum = response.getInspireDunNum();

                // Example: a reply listing only GroMore runs TtInit, then reports true. One
                // listing only KuaiS runs KsInit, then true. One listing both runs TtInit, then
                // KsInit, then true. One listing neither reports true at once.
                if (gromoreAdSlots == null && ksAdSlots == null) {
                    mbInitListener.success(true);
                } else {
                    // Copied into a final local so the anonymous listener below can capture it.
                    AdResponse.AdSlots finalKsAdSlots = ksAdSlots;
                    MbInitAdListener initAdListener;
                    if (gromoreAdSlots != null && ksAdSlots != null) {
                        initAdListener = new MbInitAdListener() {
                            @Override
                            public void success(boolean isSuc) {
                                // KsInit starts after the TT callback whatever isSuc is, so a TT
                                // failure does not skip KuaiS.
                                KsInit(finalKsAdSlots, new MbInitAdListener() {
                                    @Override
                                    public void success(boolean isSuc) {
                                        mbInitListener.success(true);
                                    }
                                });
                            }
                        };
                    } else {
                        if (gromoreAdSlots == null) {
                            KsInit(ksAdSlots, new MbInitAdListener() {
                                @Override
                                public void success(boolean isSuc) {
                                    mbInitListener.success(true);
                                }
                            });
                            // Returns so that the shared TtInit call below is not reached with a
                            // null slot.
                            return;
                        }
                        initAdListener = new MbInitAdListener() {
                            @Override
                            public void success(boolean isSuc) {
                                mbInitListener.success(true);
                            }
                        };
                    }
                    TtInit(gromoreAdSlots, initAdListener);
                }
            }
        });
    }

    /**
     * Reports true without starting anything when the KuaiS SDK class is absent or already
     * started. A call made while the start is still pending gets kuaisInit, which is false.
     * Otherwise it builds the config from the slot's union app id and starts the SDK. The result
     * arrives later in the start callback.
     */
    public static void KsInit(final AdSlots adSlots, final MbInitAdListener listener) {
        if (!AdUtils.classExists("com.kwad.sdk.api.KsAdSDK")) {
            listener.success(true);
        } else {
            if (kuaisInit) {
                listener.success(true);
            } else {
                if (isKsAd) {
                    listener.success(kuaisInit);
                } else {
                    KsAdSDK.init(mbContext, new SdkConfig.Builder()
                            .appId(adSlots.getUnionAppId())
                            .showNotification(true)
                            .debug(AntiCounters.debug)
                            .customController(new KsCustomController() {
                                // The custom controller declines network-state and phone-state
                                // access while still supplying the IMEI from DeviceUtils.
                                @Override
                                public boolean canUseNetworkState() {
                                    return false;
                                }

                                @Override
                                public String getImei() {
                                    return DeviceUtils.getImei(mbContext);
                                }

                                @Override
                                public boolean canUsePhoneState() {
                                    return false;
                                }
                            })
                            .setStartCallback(new KsInitCallback() {
                                @Override
                                public void onSuccess() {
                                    kuaisInit = true;
                                    listener.success(true);
                                }

                                @Override
                                public void onFail(int code, String msg) {
                                    listener.success(false);
                                }
                            })
                            .build());
                    KsAdSDK.start();
                    // Marked only after start() has been issued. A second call made before the
                    // callback fires takes the isKsAd branch and reports false.
                    isKsAd = true;
                }
            }
        }
    }

    /**
     * Empty until initSdk has processed a reply containing a KuaiS entry.
     */
    public static String getKsAppId() {
        return ksAppId;
    }

    /**
     * Unlike KsInit, a missing GDT SDK class reports false here. Otherwise it follows the same
     * started, pending and not-started states, using gdtInit and isGdtAd.
     */
    public static void GdtInit(AdSlots adSlots, MbInitAdListener listener) {

        if (!AdUtils.classExists("com.qq.e.comm.managers.GDTAdSdk")) {
            listener.success(false);
        } else {
            if (gdtInit) {
                listener.success(true);
            } else {
                if (isGdtAd) {
                    listener.success(gdtInit);
                } else {
                    // The conversion-optimize info map and the app-install-status collection are
                    // both switched off before the SDK is initialized.
                    HashMap<String, Boolean> infoMap = new HashMap<>();
                    infoMap.put("soate", false);
                    GlobalSetting.setConvOptimizeInfo(infoMap);
                    GlobalSetting.setEnableCollectAppInstallStatus(false);
                    // It is initialized without starting, so that the settings above are in place
                    // before start() runs with its callback.
                    GDTAdSdk.initWithoutStart(mbContext, adSlots.getUnionAppId());
                    GDTAdSdk.start(new GDTAdSdk.OnStartListener() {
                        @Override
                        public void onStartSuccess() {
                            gdtInit = true;
                            listener.success(true);
                        }

                        @Override
                        public void onStartFailed(Exception e) {
                            listener.success(false);
                        }
                    });
                    isGdtAd = true;
                }
            }
        }
    }

    /**
     * Unlike the other init methods, a ready TTAdSdk is not reported straight away. It first syncs
     * the mediation segment channel with this slot's adgroup_channel flow property. Example:
     * stored "" and slot "a" push a segment with channel "a". A later slot with "a" pushes
     * nothing. A slot without the property resets the stored value to "" and pushes an empty
     * segment.
     */
    public static void TtInit(AdSlots adSlots, MbInitAdListener listener) {
        boolean hasTtSdk = AdUtils.classExists("com.bytedance.sdk.openadsdk.TTAdSdk");
        if (!hasTtSdk) {
            listener.success(false);
        } else if (TTAdSdk.isSdkReady()) {
            MediationConfigUserInfoForSegment userInfoForSegment;
            if (adSlots.getFlowProps() != null) {
                if (adSlots.getFlowProps().get("adgroup_channel") != null) {
                    // A new segment is pushed only when the slot's channel differs from the stored
                    // one, which then becomes the stored one.
                    if (!adgroupChannel.equals(adSlots.getFlowProps().get("adgroup_channel"))) {
                        adgroupChannel = (String) adSlots.getFlowProps().get("adgroup_channel");
                        userInfoForSegment = new MediationConfigUserInfoForSegment();
                        userInfoForSegment.setChannel((String) adSlots.getFlowProps().get("adgroup_channel"));
                        TTAdSdk.getMediationManager().setUserInfoForSegment(userInfoForSegment);
                    }
                } else if (!TextUtils.isEmpty(adgroupChannel)) {
                    adgroupChannel = "";
                    userInfoForSegment = new MediationConfigUserInfoForSegment();
                    TTAdSdk.getMediationManager().setUserInfoForSegment(userInfoForSegment);
                }
            } else if (!TextUtils.isEmpty(adgroupChannel)) {
                adgroupChannel = "";
                userInfoForSegment = new MediationConfigUserInfoForSegment();
                TTAdSdk.getMediationManager().setUserInfoForSegment(userInfoForSegment);
            }
            listener.success(true);
        } else {
            if (isGromore) {
                // hasTtSdk is always true at this point, so the call reports gromoreInit: false while
                // the start is pending or after it failed.
                listener.success(hasTtSdk ? gromoreInit : false);
                return;
            }
            // First start: ttConfig also records the slot's channel in adgroupChannel. Later
            // ready-state calls compare against that value.
            TTAdSdk.init(mbContext, ttConfig(adSlots));
            TTAdSdk.start(new TTAdSdk.Callback() {
                @Override
                public void success() {
                    gromoreInit = true;
                    listener.success(true);
                }

                @Override
                public void fail(int code, String message) {
                    listener.success(false);
                }
            });
            // Set after start is issued so that concurrent callers take the isGromore branch above
            // instead of initializing again.
            isGromore = true;
        }
    }

    /**
     * The TopOn start is synchronous here. Both flags are set and true is reported right after
     * ATSDK.start(), with no success callback. A missing ATSDK class reports false.
     */
    public static void topOnInit(AdSlots adSlots, MbInitAdListener listener) {
        if (!AdUtils.classExists("com.anythink.core.api.ATSDK")) {
            listener.success(false);
        } else {
            if (topOnInit) {
                listener.success(true);
            } else {
                if (isTopOn) {
                    listener.success(topOnInit);
                } else {
                    Map<String, Object> channelMap = new HashMap<>();
                    // The channel entry is added only when the slot has an adgroup_channel flow
                    // property. Otherwise an empty map is passed.
                    if (adSlots.getFlowProps() != null) {
                        if (adSlots.getFlowProps().get("adgroup_channel") != null) {
                            channelMap.put("channel", adSlots.getFlowProps().get("adgroup_channel"));
                        }
                    }
                    ATSDK.initCustomMap(channelMap);     // 渠道号

                    if (AntiCounters.debug) {
                        ATSDK.setNetworkLogDebug(true);
                    } else {
                        ATSDK.setNetworkLogDebug(false);
                    }
                    ATSDK.init(mbContext, adSlots.getUnionAppId(), adSlots.getUnionAppKey());
                    ATSDK.start();
                    topOnInit = true;
                    isTopOn = true;
                    listener.success(true);
                }
            }
        }
    }


    /**
     * Builds the TTAdSdk config for the first start. It sets adgroupChannel as a side effect and
     * attaches the slot's segment channel. It also passes the JSON read from the app asset
     * "site_config" as the mediation local config.
     */
    private static TTAdConfig ttConfig(AdSlots adSlots) {
        MediationConfigUserInfoForSegment userInfoForSegment = new MediationConfigUserInfoForSegment();
        if (adSlots.getFlowProps() != null && adSlots.getFlowProps().get("adgroup_channel") != null) {
            adgroupChannel = (String) adSlots.getFlowProps().get("adgroup_channel");
            userInfoForSegment.setChannel((String) adSlots.getFlowProps().get("adgroup_channel"));
        } else {
            adgroupChannel = "";
        }

        JSONObject customLocalConfig = null;
        try {
            InputStream inputStream = mbContext.getAssets().open("site_config");
            InputStreamReader streamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(streamReader);
            String line;
            StringBuilder builder = new StringBuilder();
            // Each line is re-joined with a newline, so the asset's line structure survives when
            // it is parsed as JSON.
            while ((line = bufferedReader.readLine()) != null) {
                builder.append(line).append("\n");
            }
            inputStream.close();
            customLocalConfig = new JSONObject(builder.toString()); // 这句代码，表示customLocalConfig是一个json，如果压根不是json的话，会触发异常
        } catch (Exception e) {
        }
        return new TTAdConfig.Builder()
                .appId(adSlots.getUnionAppId())
                .allowShowNotify(true)
                .debug(AntiCounters.debug)
                .directDownloadNetworkType()
                .useMediation(true)
                .setMediationConfig(new MediationConfig.Builder()
                        .setMediationConfigUserInfoForSegment(userInfoForSegment)
                        .setCustomLocalConfig(customLocalConfig)
                        .build())
                .customController(new TTCustomController() {
                    // The controller declines app-list, Wi-Fi-state, phone-state and Android-ID
                    // access. Its getters still hand over MAC, IMEI and Android ID values from
                    // DeviceUtils, and the OAID getter defers to the base class.
                    @Override
                    public boolean alist() {
                        return false;
                    }

                    @Override
                    public boolean isCanUseWifiState() {
                        return false;
                    }

                    @Override
                    public String getMacAddress() {
                        return DeviceUtils.getMac(mbContext);
                    }

                    @Override
                    public boolean isCanUsePhoneState() {
                        return false;
                    }

                    @Override
                    public String getDevImei() {
                        return DeviceUtils.getImei(mbContext);
                    }

                    @Override
                    public String getDevOaid() {
                        return super.getDevOaid();
                    }

                    @Override
                    public boolean isCanUseAndroidId() {
                        return false;
                    }

                    @Override
                    public String getAndroidId() {
                        return DeviceUtils.getAndroidID(mbContext);
                    }

                    @Override
                    public Map<String, Object> userPrivacyConfig() {
                        Map<String, Object> map = new HashMap<>();
                        map.put("installUninstallListen", "0");    //是否开启穿山甲app安装卸载监听权限，0不开启，1开启
                        return map;
                    }

                    @Override
                    public IMediationPrivacyConfig getMediationPrivacyConfig() {
                        return new MediationPrivacyConfig() {
                            /**
                             * false表示隐私保护，不允许集成adn获取oaid，传true允许读取oaid
                             */
                            @Override
                            public boolean isCanUseOaid() {

                                return false;
                            }

                            /**
                             * 传null表示按照SDK默认设置
                             */
                            @Override
                            public List<String> getCustomAppList() {
                                return null;
                            }
                        };
                    }
                }).build();
    }

}
