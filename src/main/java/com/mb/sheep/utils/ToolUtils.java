/*
 * Static helpers for dp-to-pixel conversion, screen size in pixels or dp, app version lookup,
 * checking whether a package is installed, and converting dates to and from 14-digit
 * yyyyMMddHHmmss strings. The screen-size helpers return fixed sizes when the lookup throws.
 */
package com.mb.sheep.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.mb.sheep.SheetApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ToolUtils {

    /**
     * dp转px
     *
     * @param activity
     * @param dpValue
     * @return pix
     */
    public static int dip2px(Activity activity, float dpValue) {
        float scale;
        try {
            scale = activity.getResources().getDisplayMetrics().density;
        } catch (Exception e) {
            return 0;
        }
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28. Any exception while reading the density returns 0 instead.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getScreenHeight(Boolean isDp) {
        try {
            WindowManager wm = (WindowManager) SheetApplication.pMyApplication.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            if (isDp) {
                // Dividing by density converts to dp, and the cast truncates: 1920 px at density
                // 3.0 gives 640 dp.
                return (int) (dm.heightPixels / dm.density);
            } else {
                return dm.heightPixels;
            }
        } catch (Exception e) {
            // On any exception the helper returns a fixed 640 dp or 1280 px height; the width
            // helper below uses 360 dp or 720 px.
            if (isDp) {
                return 640;
            } else {
                return 1280;
            }
        }
    }

    public static int getScreenWidth(Boolean isDp) {
        try {
            WindowManager wm = (WindowManager) SheetApplication.pMyApplication.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            if (isDp) {
                return (int) (dm.widthPixels / dm.density);
            } else {
                return dm.widthPixels;
            }
        } catch (Exception e) {
            if (isDp) {
                return 360;
            } else {
                return 720;
            }
        }
    }

    /**
     * 获取app版本信息
     * isCode true = versionCode
     * false = versionName
     *
     * @return
     */
    public static String getAppVersion(boolean isCode) {
        //获取packagemanager的实例
        Context context = SheetApplication.pMyApplication;
        PackageManager packageManager = context.getPackageManager();
        //getPackageName()是你当前类的包名，0代表是获取版本信息
        PackageInfo packInfo = null;
        try {
            // Flag 0 requests basic package info, which includes the version fields.
            packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String versionName = packInfo.versionName;
        if (isCode) {
            // versionCode is an int, returned here as its decimal string.
            return String.valueOf(packInfo.versionCode);
        } else {
            return versionName;
        }
    }

    /**
     * 检测微信是否安装
     *
     * @param context
     * @return
     */
    public static boolean isWeixinAvilible(Context context) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        try {
            // Returns true when the package com.tencent.mm is installed; NameNotFoundException
            // means it is absent, and the method falls through to false.
            return packageManager.getPackageInfo("com.tencent.mm", PackageManager.GET_GIDS)!=null;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static String DateToString2(Date date) {
        // A new formatter on each call avoids sharing SimpleDateFormat, which is not thread-safe.
        // The output is 14 digits from year to second, with no separators, in the default time
        // zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        return format.format(date);
    }

    /**
     * 字符串转换成日期
     *
     * @param dateString
     * @return date
     */
    public static Date dateToStamp2(String dateString) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = null;
        try {
            // A string that does not match the pattern leaves date null, so callers must check for
            // null.
            date = simpleDateFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }
}
