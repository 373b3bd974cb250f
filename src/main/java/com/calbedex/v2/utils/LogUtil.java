package com.calbedex.v2.utils;

import android.util.Log;

import com.calbedex.v2.config.SDKConfig;

/**
 * Logging of the SDK: debug and info lines only while SDKConfig.DEBUG_VERSION is on, errors always.
 */
public class LogUtil {

    public static void d(String tag, String msg) {
        // DEBUG_VERSION is read on each call, so a change takes effect at once.
        if (SDKConfig.DEBUG_VERSION)
            Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (SDKConfig.DEBUG_VERSION)
            Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
