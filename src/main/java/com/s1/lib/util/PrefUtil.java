/*
 * Writes and removes string values in the "s1_pref" preferences of the SDK context, committing
 * each change synchronously. SdkContext must be ready first.
 */
package com.s1.lib.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.s1.lib.internal.SdkContext;

/**
 * The SDK's plain preferences.
 */
public final class PrefUtil {

    private static SharedPreferences prefs() {
        // The preferences are looked up again on every call rather than cached.
        return SdkContext.getInstance().getContext().getSharedPreferences("s1_pref", Context.MODE_PRIVATE);
    }

    public static void put(String key, String value) {
        prefs().edit().putString(key, value).commit();
    }

    public static void remove(String key) {
        prefs().edit().remove(key).commit();
    }
}
