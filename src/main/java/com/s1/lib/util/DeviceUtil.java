/*
 * Static lookups of device and app facts. The device id is ANDROID_ID when the system has one.
 * Otherwise a random UUID is generated once and kept in the "s1_device" preferences, so later
 * calls return the same value until the app's data is cleared.
 */
package com.s1.lib.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

/**
 * Device and game facts: the device id (ANDROID_ID, else an id made once and kept), the game's
 * version name and label.
 */
public final class DeviceUtil {

    public static String getDeviceId(Context ctx) {
        String id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null or empty ANDROID_ID falls through to the stored id.
        if (id != null && id.length() > 0)
            return id;
        SharedPreferences prefs = ctx.getSharedPreferences("s1_device", Context.MODE_PRIVATE);
        id = prefs.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("device_id", id).commit();
        }
        return id;
    }

    public static String getGameVersion(Context ctx) {
        try {
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
        } catch (Exception e) {
            // A lookup failure yields "" rather than null.
            return "";
        }
    }

    public static String getGameName(Context ctx) {
        // loadLabel returns a CharSequence, which valueOf turns into a String.
        return String.valueOf(ctx.getApplicationInfo().loadLabel(ctx.getPackageManager()));
    }
}
