/*
 * Persists string settings in a private preferences file. The constructor must run before
 * getInstance or the static prefs are used, because it is the only place that sets them. Missing
 * keys read back as an empty string.
 */
package com.mb.adsdk;

import android.content.Context;
import android.content.SharedPreferences;

public class ConfigStore {
    public static SharedPreferences prefs;
    public static ConfigStore instance;
    public static SharedPreferences.Editor editor;

    public ConfigStore(Context context) {
        prefs = context.getSharedPreferences("config_mb_sdk", Context.MODE_PRIVATE);
        instance = this;
    }

    public static ConfigStore getInstance() {
        return instance;
    }

    public String getConfig(String key) {
        return prefs.getString(key, "");
    }

    public void setConfig(String key, String value) {
        editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }

}
