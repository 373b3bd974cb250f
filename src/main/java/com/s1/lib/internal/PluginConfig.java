package com.s1.lib.internal;

import android.content.Context;
import android.util.Log;

import com.s1.lib.config.SdkConfig;

import java.io.InputStream;
import java.util.Properties;

/**
 * The SDK settings shipped in assets/s1_settings.properties: server_url, channel_id, app_key,
 * game_name, uc_app_id, methodId and the plugin list (plugin.&lt;name&gt;=&lt;class&gt;). The first
 * getInstance(ctx) loads them and keeps the application context for the SDK.
 */
public final class PluginConfig {

    static final String FILE = "s1_settings.properties";

    private static PluginConfig instance;

    final Context context;
    public final Properties values = new Properties();

    private PluginConfig(Context ctx) {
        // The application context is kept so that an Activity passed in is not held for the
        // process's life.
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        try {
            InputStream in = context.getAssets().open(FILE);
            try {
                values.load(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            if (SdkConfig.DEBUG)
                Log.e("PluginConfig", "cannot read " + FILE, e);
        }
    }

    /**
     * Only the first ctx counts. Later arguments are ignored.
     */
    public static synchronized PluginConfig getInstance(Context ctx) {
        if (instance == null)
            instance = new PluginConfig(ctx);
        return instance;
    }

    /**
     * The settings loaded by the first getInstance(ctx).
     */
    public static PluginConfig getInstance() {
        // Null until getInstance(ctx) has run.
        return instance;
    }

    public String getValue(String key) {
        return values.getProperty(key);
    }

    public String getChannelId() {
        return getValue("channel_id");
    }
}
