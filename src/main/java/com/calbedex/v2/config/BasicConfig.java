/*
 * Keeps string settings in the private "dlog_basic_config" preferences across runs. init must run
 * first, because putString and getString both use the static sPrefs that it sets.
 */
package com.calbedex.v2.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own key/value store (shared preferences), kept across runs.
 */
public class BasicConfig {

    private static SharedPreferences sPrefs;

    public static void init(Context context) {
        sPrefs = context.getSharedPreferences("dlog_basic_config", Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value) {
        // commit writes synchronously, so the value is stored when this returns.
        sPrefs.edit().putString(key, value).commit();
    }

    public static String getString(String key) {
        // Null for a key that was never stored.
        return sPrefs.getString(key, null);
    }
}
