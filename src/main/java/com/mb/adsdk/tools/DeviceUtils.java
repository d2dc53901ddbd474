/*
 * Static helpers that read and cache device facts: OAID, Android ID, app version name, IMEI, MAC
 * address, network type and SIM operator name. Each value lives in a static field shared by all
 * callers for the life of the process, so a stored value is reused and later device changes are
 * not seen. Several getters store "-" when a lookup fails or returns nothing, so the cache counts
 * as filled and is not retried, and getFormatName turns "-" back into "" on the way out. getOaid
 * answers through MbFidListener after checking memory, then ConfigStore, then UMConfigure.
 */
package com.mb.adsdk.tools;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.mb.adsdk.interfaces.MbFidListener;
import com.mb.adsdk.ConfigStore;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class DeviceUtils {

    /**
     * For imei and mac, "" means not yet read and "-" means read with no usable value; androidId
     * has no "-" marker, so an empty result is looked up again on the next call.
     */
    private static String imei = "";
    private static String mac = "";
    private static String androidId = "";

    /**
     * Public and shared; getOaid fills it, and while it is empty each getOaid call goes back to
     * ConfigStore or UMConfigure.
     */
    public static String oaid = "";

    /**
     * 获取 OAID：依次读取内存、本地缓存，最后向友盟获取并缓存
     */
    public static void getOaid(Context context, final MbFidListener mbFidListener) {
        // Fast path: a value already in memory is handed to the listener synchronously, before any
        // storage or UMConfigure work.
        if (!TextUtils.isEmpty(oaid)) {
            mbFidListener.success(oaid);
            return;
        }
        // The new object is discarded, and the next line reads ConfigStore.instance instead.
        if (ConfigStore.instance == null) {
            new ConfigStore(context);
        }
        // Second source is the value saved under the key "mbOaid" by an earlier UMConfigure
        // answer.
        String oaid = ConfigStore.instance.getConfig("mbOaid");
        if (!TextUtils.isEmpty(oaid)) {
            DeviceUtils.oaid = oaid;
            mbFidListener.success(DeviceUtils.oaid);
            return;
        }
        // Cold path: the listener runs only when UMConfigure delivers a value, and that value,
        // even an empty one, is kept in memory and saved under "mbOaid" before the listener is
        // called.
        UMConfigure.getOaid(context, new OnGetOaidListener() {
            @Override
            public void onGetOaid(String oaid) {
                DeviceUtils.oaid = oaid;
                ConfigStore.instance.setConfig("mbOaid", oaid);
                mbFidListener.success(DeviceUtils.oaid);
            }
        });
    }

    /**
     * Reads Settings.Secure.ANDROID_ID on first use and reuses the stored value on later calls.
     */
    public static String getAndroidID(Context context) {
        if (!TextUtils.isEmpty(androidId)) {
            return getFormatName(androidId);
        }
        androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId;
    }

    /**
     * Reads versionName from the PackageManager on the first call and caches it; the versionName
     * field is declared below, which Java allows for static fields.
     */
    public static String getAppVersion(Context context) {
        if (!TextUtils.isEmpty(versionName))
            return versionName;
        PackageManager manager = context.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        versionName = info.versionName;
        return versionName;
    }

    /**
     * Empty until getAppVersion has read a version name once.
     */
    private static String versionName = "";

    /**
     * Maps the "-" marker to "" and returns any other value unchanged: "-" gives "", "abc" gives
     * "abc".
     */
    private static String getFormatName(String name) {
        return name.equals("-") ? "" : name;
    }

    /**
     * 获取手机imei
     */
    public static String getImei(Context context) {
        // Looks up only while the cache is empty; without READ_PHONE_STATE nothing is stored, so
        // the permission check runs again on every call.
        if (TextUtils.isEmpty(imei)) {
            try {
                if (context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                    // An empty answer becomes "-", so getDeviceId is not called again.
                    if (TextUtils.isEmpty(imei)) imei = "-";
                }
            } catch (Exception e) {
                // Any exception is also cached as "-", so a failed lookup is not retried.
                imei = "-";
            }
        }
        // An id that starts with five zeros is reported as "" but stays cached, so the same filter
        // applies on every call.
        if (imei.startsWith("00000")) return "";
        return getFormatName(imei);
    }

    /**
     * 获取设备MAC地址
     */
    public static String getMac(Context context) {
        // A null context skips the lookup; with nothing cached, getFormatName("") then returns "".
        if (context != null && TextUtils.isEmpty(mac)) {
            mac = getMacFromHardware();
            // When the hardware read gives "", "-" is cached so later calls return "" without
            // reading again.
            if (TextUtils.isEmpty(mac)) mac = "-";
        }
        return getFormatName(mac);
    }


    private static String getMacAddress() {
        String line = "";
        String macSerial = "";
        try {
            Process process = Runtime.getRuntime().exec(
                    "cat/sys/class/net/wlan0/address");
            InputStreamReader streamReader = new InputStreamReader(process.getInputStream());
            LineNumberReader input = new LineNumberReader(streamReader);

            for (; null != line; ) {
                line = input.readLine();
                if (line != null) {
                    macSerial = line.trim();//去空格
                    break;
                }
            }
            // 没有读到任何一行
            if (line == null) {
                return null;
            }
        } catch (IOException ex) {
            // 赋予默认值
        }
        return macSerial;
    }

    private static String getMacDefault(Context context) {
        String mac = "";
        if (context == null) {
            return mac;
        }

        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = null;
        try {
            info = wifi.getConnectionInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (info == null) {
            return null;
        }
        mac = info.getMacAddress();
        if (!TextUtils.isEmpty(mac)) {
            mac = mac.toUpperCase(Locale.ENGLISH);
        }
        return mac;
    }

    /**
     * 从 wlan0 网卡读取MAC地址
     */
    private static String getMacFromHardware() {
        String mac = "";
        try {
            // Scans every interface but acts only on the one named wlan0, ignoring case; the first
            // match decides the result.
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;

                byte[] macBytes = nif.getHardwareAddress();
                // A wlan0 interface with no hardware address gives "", which getMac then caches as
                // "-".
                if (macBytes == null) {
                    return "";
                }

                StringBuilder macBuilder = new StringBuilder();
                for (byte b : macBytes) {
                    // %02X prints a byte as two uppercase hex digits, with a negative byte printed
                    // as unsigned. For example, bytes 0x3C and -1 build "3C:FF:".
                    macBuilder.append(String.format("%02X:", b));
                }

                // Removes the trailing colon, so "3C:FF:" becomes "3C:FF"; the length check covers
                // an empty address array.
                if (macBuilder.length() > 0) {
                    macBuilder.deleteCharAt(macBuilder.length() - 1);
                }
                return macBuilder.toString();
            }
            // Returned when no interface is named wlan0.
            mac = "02:00:00:00:00:00";
            return mac;
        } catch (Exception ex) {

        }
        // Reached only when listing the interfaces throws, and returns the initial "".
        return mac;
    }


    /**
     * 设备网络类型：2G/3G/4G/5G/Wifi/Unspecified(其它)/以太网
     */
    private static String mobileConnectedType = "";

    public static String getMobileConnectedType(Context context) {
        // A null context or a filled cache returns the stored value without a lookup; with a null
        // context and nothing cached, the result is "".
        if (context == null || !TextUtils.isEmpty(mobileConnectedType))
            return getFormatName(mobileConnectedType);
        try {
            Context appContext = context.getApplicationContext();
            // Stays "Unknown" when there is no active or connected network, and that result is
            // then cached like any other.
            String netType = "Unknown";
            ConnectivityManager mConnectivityManager = (ConnectivityManager) appContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
            // Wi-Fi and Ethernet are named directly; only the mobile type goes on to the subtype
            // switch.
            if (mNetworkInfo != null && mNetworkInfo.isConnected()) {
                if (mNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI)
                    netType = "WIFI";
                else if (mNetworkInfo.getType() == ConnectivityManager.TYPE_ETHERNET)
                    netType = "Ethernet";
                else if (mNetworkInfo
                        .getType() == ConnectivityManager.TYPE_MOBILE) {
                    // Subtypes are matched as raw ints that mirror TelephonyManager constants; for
                    // example, subtype 13 gives "4G" and 20 gives "5G".
                    switch (mNetworkInfo.getSubtype()) {
                        case 0:
                            netType = "Unspecified";
                            break;
                        case 1: // TelephonyManager.NETWORK_TYPE_GPRS:
                        case 2: // TelephonyManager.NETWORK_TYPE_EDGE:
                        case 4: // TelephonyManager.NETWORK_TYPE_CDMA:
                        case 7: // TelephonyManager.NETWORK_TYPE_1xRTT:
                        case 11: // TelephonyManager.NETWORK_TYPE_IDEN
                        case 16: // TelephonyManager.NETWORK_TYPE_GSM:
                            netType = "2G";
                            break;

                        case 3: // TelephonyManager.NETWORK_TYPE_UMTS:
                        case 5: // TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case 6: // TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case 8: // TelephonyManager.NETWORK_TYPE_HSDPA:
                        case 9: // TelephonyManager.NETWORK_TYPE_HSUPA:
                        case 10: // TelephonyManager.NETWORK_TYPE_HSPA:
                        case 12: // TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case 14: // TelephonyManager.NETWORK_TYPE_EHRPD:
                        case 15: // TelephonyManager.NETWORK_TYPE_HSPAP:
                        case 17: // TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                            netType = "3G";
                            break;
                        case 13: // TelephonyManager.NETWORK_TYPE_LTE:
                        case 18: // TelephonyManager.NETWORK_TYPE_IWLAN:
                            netType = "4G";
                            break;
                        case 20: // TelephonyManager.NETWORK_TYPE_NR:
                            netType = "5G";
                            break;
                        default:
                            // Unlisted codes fall back to the subtype name, so a name of "WCDMA"
                            // gives 3G and any other name gives Unspecified; any exception here is
                            // caught below.
                            String subName = mNetworkInfo.getSubtypeName();

                            if (subName.equalsIgnoreCase("TD-SCDMA")
                                    || subName.equalsIgnoreCase("WCDMA")
                                    || subName.equalsIgnoreCase("CDMA2000")
                                    ) {
                                netType = "3G";
                            } else {
                                netType = "Unspecified";
                            }
                            break;
                    }
                } else {
                    // Any other connected network type is reported as Unspecified.
                    netType = "Unspecified";
                }
            }
            // Cached for the whole process, so after a switch from Wi-Fi to mobile the first
            // result, "WIFI", is still returned.
            mobileConnectedType = netType;
            if (TextUtils.isEmpty(mobileConnectedType)) mobileConnectedType = "-";
            return getFormatName(mobileConnectedType);
        } catch (Exception e) {
            // Any failure stores "-", so this and every later call returns "" without trying
            // again.
            mobileConnectedType = "-";
            return getFormatName(mobileConnectedType);
        }
    }

    /**
     * sim运营商名称
     */
    private static String operatorName = "";

    public static String getSimOperatorName(Context context) {

        // Looks up only while the cache is empty; an empty operator name or any exception leaves
        // "-", so the lookup is not repeated and callers get "".
        if (TextUtils.isEmpty(operatorName)) {
            try {
                String simOperatorName = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperatorName();
                if (!TextUtils.isEmpty(simOperatorName)) operatorName = simOperatorName;
            } catch (Exception e) {
                operatorName = "-";
            }
            if (TextUtils.isEmpty(operatorName)) operatorName = "-";
        }
        return getFormatName(operatorName);
    }
}
