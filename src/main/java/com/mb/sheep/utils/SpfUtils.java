/*
 * Reads and writes typed values in one private SharedPreferences file through the application
 * context in SheetApplication. Every method except hasKey fetches the preferences again and stores
 * them in the shared static fields. Writes use apply, so they are visible to later reads at once
 * while the disk write finishes in the background. Missing keys read back as 0, false or "" unless
 * a default is passed.
 */
package com.mb.sheep.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.mb.sheep.SheetApplication;

public class SpfUtils {

    public static final String SP_NAME = "config_sqsquar";

    /**
     * Shared by all static methods and overwritten by each call.
     */
    private static SharedPreferences.Editor editor;
    private static SharedPreferences preferences;

    public static void putIntSpf(String key, int num) {
        preferences = SheetApplication.pMyApplication.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        editor = preferences.edit();
        editor.putInt(key, num);
        editor.apply();
    }

    /**
     * A missing key and a stored 0 both return 0; use hasKey to tell them apart.
     */
    public static int getIntSpf(String key) {
        preferences = SheetApplication.pMyApplication.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        return preferences.getInt(key, 0);
    }

    public static int getIntSpf(String key, int defNum) {
        preferences = SheetApplication.pMyApplication.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        return preferences.getInt(key, defNum);
    }

    public static void putBooleanSpf(String key, boolean value) {
        preferences = SheetApplication.pMyApplication.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static boolean getBooleanSpf(String key) {
        preferences = SheetApplication.pMyApplication.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        return preferences.getBoolean(key, false);
    }

    public static boolean getBooleanSpf(String key, boolean defValue) {
        preferences = SheetApplication.pMyApplication.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        return preferences.getBoolean(key, defValue);
    }

    public static void putStringSpf(String key, String string) {
        preferences = SheetApplication.pMyApplication.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        editor = preferences.edit();
        editor.putString(key, string);
        editor.apply();
    }

    public static String getStringSpf(String key) {
        preferences = SheetApplication.pMyApplication.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        return preferences.getString(key, "");
    }

    public static void putLongSpf(String key, long value) {
        preferences = SheetApplication.pMyApplication.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        editor = preferences.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public static long getLongSpf(String key) {
        preferences = SheetApplication.pMyApplication.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        return preferences.getLong(key, 0);
    }

    //判断sp中是否有key
    public static boolean hasKey(String key) {
        // The cached instance is reused when present, so only the first call fetches the file.
        if (preferences == null) {
            preferences = SheetApplication.pMyApplication.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }
        return preferences.contains(key);
    }

    //清除所有sp
    public static void clearSP(Context context) {
        // Uses the given context instead of the application context, and removes every key in this
        // file only.
        preferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        editor = preferences.edit();
        editor.clear();
        editor.apply();
    }

    //清空key对应的字符串
    public static void clearString(String key) {
        preferences = SheetApplication.pMyApplication.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        editor = preferences.edit();
        // Stores an empty string instead of removing the key, so hasKey still returns true
        // afterwards.
        editor.putString(key, "");
        editor.apply();
    }
}
