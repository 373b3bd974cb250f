package com.calbedex.v2.utils;

import android.content.Context;
import android.provider.Settings;

public class UDIDUtil {

    /**
     * The device's ANDROID_ID, or "" when the device has none.
     */
    public static String getUdid(Context context) {
        String udid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return udid == null ? "" : udid;
    }
}
