/*
 * Holds one process-wide key-value map for the SDK. It is loaded at the first getInstance from
 * JSON stored under "state" in SharedPreferences, changed in memory by put, and written back whole
 * by commit. PluginConfig.getInstance(ctx) must run first, because the context comes from it.
 * Setting lookups are passed on to PluginConfig, and the current activity is held weakly.
 */
package com.s1.lib.internal;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.s1.lib.util.DeviceUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * The one key-value state of the SDK (access_token, token_secret, user_id, game_id,
 * is_token_ready, ...). commit() keeps it in SharedPreferences, so it lasts across starts. It uses
 * the context that PluginConfig.getInstance(ctx) was given.
 */
public final class SdkContext {

    private static SdkContext instance;

    private final Context context;
    private final SharedPreferences prefs;
    /**
     * Gson reads JSON numbers from this untyped map as Double. An int such as 42 put before a
     * commit comes back as 42.0 after a restart.
     */
    private final Map<String, Object> values = new HashMap<String, Object>();
    private WeakReference<Activity> currentActivity;

    private SdkContext(Context ctx) {
        context = ctx;
        prefs = ctx.getSharedPreferences("s1_sdk_context", Context.MODE_PRIVATE);
        String saved = prefs.getString("state", null);
        if (saved != null)
            values.putAll(new Gson().fromJson(saved, Map.class));
    }

    public static synchronized SdkContext getInstance() {
        // PluginConfig.getInstance() stays null until getInstance(ctx) has run, so calling this
        // earlier throws a NullPointerException.
        if (instance == null)
            instance = new SdkContext(PluginConfig.getInstance().context);
        return instance;
    }

    public Context getContext() {
        return context;
    }

    /**
     * This changes memory only. Without commit() the value is lost when the process ends.
     */
    public synchronized void put(String key, Object value) {
        values.put(key, value);
    }

    public synchronized Object get(String key) {
        return values.get(key);
    }

    public synchronized void commit() {
        // Each commit serialises the whole map and writes it synchronously on the calling thread.
        prefs.edit().putString("state", new Gson().toJson(values)).commit();
    }

    public String getChannelId() {
        return PluginConfig.getInstance().getChannelId();
    }

    public String getAppKey() {
        return getConfig("app_key");
    }

    public String getSdkVersion() {
        return getConfig("sdk_version");
    }

    public String getConfig(String key) {
        return PluginConfig.getInstance().getValue(key);
    }

    public String getNudid() {
        return DeviceUtil.getDeviceId(context);
    }

    public Activity getCurrentActivity() {
        return currentActivity == null ? null : currentActivity.get();
    }

    public void setCurrentActivity(Activity act) {
        // The weak reference lets a finished activity be collected, after which getCurrentActivity
        // returns null.
        currentActivity = new WeakReference<Activity>(act);
    }
}
