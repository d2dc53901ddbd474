/*
 * Static helpers for the host app: they store the token and client id in ConfigStore, ask the
 * server whether a placement has ads, check whether a package has any activities, and open an
 * app's page in an installed store. Both store methods use the same search. A default list of
 * store packages is built, the package mapped to the channel code is inserted at the front, and
 * the list is scanned in order. The first installed package receives the intent; if none is
 * installed, nothing happens.
 */
package com.mb.adsdk.tools;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.mb.adsdk.AdApi;
import com.mb.adsdk.ConfigStore;
import com.mb.adsdk.RetrofitProvider;
import com.mb.adsdk.RxApiCaller;
import com.mb.adsdk.interfaces.MbApiListener;
import com.mb.adsdk.interfaces.MbHasAdsListener;
import com.mb.adsdk.networks.response.AdResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MbOther
{
    /**
     * Overwrites the two ConfigStore entries under the keys mbToken and mbClientId.
     */
    public static void refreshToken(String token, String androidOpenId)
    {
        ConfigStore.instance.setConfig("mbToken", token);
        ConfigStore.instance.setConfig("mbClientId", androidOpenId);
    }

    /**
     * Builds a fresh service and caller on every call. Any request failure is reported as false,
     * and success is true only when has equals 1.
     */
    public static void hasAdv(String adsId, final MbHasAdsListener mbHasAdsListener)
    {
        AdApi apiService = RetrofitProvider.getRetrofit().create(AdApi.class);
        RxApiCaller apiClient = new RxApiCaller();

        Map<String, String> params = new HashMap<>();
        params.put("id", adsId);
        apiClient.call(apiService.hasPlacement(params), new MbApiListener<AdResponse>()
        {
            @Override
            public void onFailure(int code, String msg)
            {
                mbHasAdsListener.onHasAds(false);
            }

            @Override
            public void onSuccess(AdResponse adGroup, String msg)
            {
                mbHasAdsListener.onHasAds(adGroup.getHas() == 1);
            }
        });
    }


    /**
     * 判断应用（包）是否存在
     */
    public static boolean isPackageExist(Activity act, String packageName)
    {
        List<ResolveInfo> list;
        PackageManager pm = act.getPackageManager();
        // The intent names only a package, with no action, so the query matches any activity of
        // that package. An empty or null result means false.
        Intent intent = new Intent().setPackage(packageName);
        list = pm.queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER);
        return list != null && list.size() >= 1;
    }


    /**
     * 本地应用商店跳转
     *
     * @param packageName 该应用的包名
     */
    public static void toMarket(Activity activity, String packageName, String channel)
    {
        // channel is compared with equals on itself, so a null channel throws NullPointerException
        // before any lookup.
        String mCurrentApp = "";
        List<String> mAllAppPkgNameList = new ArrayList<>();
        mAllAppPkgNameList.add("com.hihonor.appmarket");
        mAllAppPkgNameList.add("com.tencent.android.qqdownloader");
        mAllAppPkgNameList.add("com.xiaomi.market");
        mAllAppPkgNameList.add("com.bbk.appstore");
        mAllAppPkgNameList.add("com.oppo.market");
        mAllAppPkgNameList.add("com.heytap.market");

        if (channel.equals("VI"))  //VI vivo应用商店
        {
            mCurrentApp = "com.bbk.appstore";

            // Inserting at index 0 leaves the earlier copy further down the list; it is harmless
            // because the scan stops at the first match.
            mAllAppPkgNameList.add(0, mCurrentApp);
        } else if (channel.equals("HO"))//HO honor应用商店
        {
            mCurrentApp = "com.hihonor.appmarket";

            mAllAppPkgNameList.add(0, mCurrentApp);
        } else if (channel.equals("OP"))  //OP oppo应用商店
        {
            mCurrentApp = "com.oppo.market";
            mAllAppPkgNameList.add(0, mCurrentApp);

            // Both packages go to the front, the second ahead of the first. Example: the list
            // becomes heytap, oppo, then the six defaults.
            mCurrentApp = "com.heytap.market";
            mAllAppPkgNameList.add(0, mCurrentApp);
        } else if (channel.equals("MI"))  //MI 小米应用商店
        {
            mCurrentApp = "com.xiaomi.market";
            mAllAppPkgNameList.add(0, mCurrentApp);
        } else if (channel.equals("YYB"))   //YYB 应用宝
        {
            mCurrentApp = "com.tencent.android.qqdownloader";
            mAllAppPkgNameList.add(0, mCurrentApp);
        } else if (channel.equals("HW"))   //HW 华为应用商店
        {
            // Packages from here down are not in the default list, so they are tried only when
            // their channel code is given.
            mCurrentApp = "com.huawei.appmarket";
            mAllAppPkgNameList.add(0, mCurrentApp);
        } else if (channel.equals("360"))   //360 360应用商店
        {
            mCurrentApp = "com.qihoo.appstore";
            mAllAppPkgNameList.add(0, mCurrentApp);
        } else if (channel.equals("MZ"))   //MZ 魅族应用商店
        {

            mCurrentApp = "com.meizu.mstore";
            mAllAppPkgNameList.add(0, mCurrentApp);
        } else if (channel.equals("BD"))  //BD百度应用商店
        {
            mCurrentApp = "com.baidu.appsearch";
            mAllAppPkgNameList.add(0, mCurrentApp);

        } else if (channel.equals("WDJ"))  //WDJ豌豆荚应用商店
        {
            mCurrentApp = "com.wandoujia.phoenix2";
            mAllAppPkgNameList.add(0, mCurrentApp);

        }
        String installApp = "";
        // The first installed package in list order wins, so the channel's store is preferred over
        // the defaults.
        for (String pkgName : mAllAppPkgNameList)
        {
            if (isPackageExist(activity, pkgName))
            {
                installApp = pkgName;
                break;
            }
        }
        // If no listed store is installed, the method returns without any error or fallback.
        if (!TextUtils.isEmpty(installApp))
        {
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage(installApp);
            // NEW_TASK is added even though an Activity starts the intent.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }


    /**
     * 本地应用商店评论跳转
     *
     * @param pkgName    该应用的包名
     * @param channel 渠道
     */
    public static void toMarketComment(Activity activity, String pkgName, String channel)
    {
        String mCurrentApp = "";
        List<String> mAllAppPkgNameList = new ArrayList<>();
        mAllAppPkgNameList.add("com.hihonor.appmarket");
        mAllAppPkgNameList.add("com.tencent.android.qqdownloader");
        mAllAppPkgNameList.add("com.xiaomi.market");
        mAllAppPkgNameList.add("com.bbk.appstore");
        mAllAppPkgNameList.add("com.oppo.market");
        mAllAppPkgNameList.add("com.heytap.market");


        if (channel.equals("VI"))  //VI vivo应用商店
        {
            mCurrentApp = "com.bbk.appstore";
            mAllAppPkgNameList.add(0, mCurrentApp);
        } else if (channel.equals("HO"))//HO honor应用商店
        {
            mCurrentApp = "com.hihonor.appmarket";
            mAllAppPkgNameList.add(0, mCurrentApp);
        } else if (channel.equals("OP"))  //OP oppo应用商店
        {
            mCurrentApp = "com.oppo.market";
            mAllAppPkgNameList.add(0, mCurrentApp);

            mCurrentApp = "com.heytap.market";
            mAllAppPkgNameList.add(0, mCurrentApp);

        } else if (channel.equals("MI"))  //MI 小米应用商店
        {
            mCurrentApp = "com.xiaomi.market";
            mAllAppPkgNameList.add(0, mCurrentApp);
        } else if (channel.equals("YYB"))   //YYB 应用宝
        {
            mCurrentApp = "com.tencent.android.qqdownloader";
            mAllAppPkgNameList.add(0, mCurrentApp);
        } else if (channel.equals("HW"))   //HW 华为应用商店
        {
            mCurrentApp = "com.huawei.appmarket";
            mAllAppPkgNameList.add(0, mCurrentApp);
        } else if (channel.equals("360"))   //360 360应用商店
        {
            mCurrentApp = "com.qihoo.appstore";
            mAllAppPkgNameList.add(0, mCurrentApp);
        } else if (channel.equals("MZ"))   //MZ 魅族应用商店
        {
            mCurrentApp = "com.meizu.mstore";
            mAllAppPkgNameList.add(0, mCurrentApp);
        } else if (channel.equals("BD"))  //BD百度应用商店
        {
            mCurrentApp = "com.baidu.appsearch";
            mAllAppPkgNameList.add(0, mCurrentApp);

        } else if (channel.equals("WDJ"))  //WDJ豌豆荚应用商店
        {
            mCurrentApp = "com.wandoujia.phoenix2";
            mAllAppPkgNameList.add(0, mCurrentApp);

        }
        String installApp = "";
        // Same ordered search as toMarket. The chosen package then decides which intent form is
        // built below.
        for (String packageName : mAllAppPkgNameList)
        {
            if (isPackageExist(activity, packageName))
            {
                installApp = packageName;
                break;
            }
        }
        if (!TextUtils.isEmpty(installApp))
        {
            Intent intent = null;
            // Example: with channel OP and only the oppo package installed, neither contains check
            // matches, so the generic market URI with th_name is used.
            if (installApp.contains("com.heytap.market"))//OP oppo应用商店
            {
                Uri uri = Uri.parse("oaps://mk/developer/comment?pkg=" + pkgName);
                intent = new Intent(Intent.ACTION_VIEW, uri);
            } else if (installApp.contains("com.huawei.appmarket"))//HW 华为应用商店
            {
                // This store gets an explicit action with the package name as an extra instead of
                // a URI.
                intent = new Intent("com.huawei.appmarket.intent.action.AppDetail");
                intent.putExtra("APP_PACKAGENAME",pkgName);
            } else
            {

                Uri uri = Uri.parse("market://details?id=" + pkgName + "&th_name=need_comment");

                intent = new Intent(Intent.ACTION_VIEW, uri);
            }
            // Pinning the intent to the chosen store keeps the system from showing a chooser or
            // routing it to another market app.
            intent.setPackage(installApp);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }
}
