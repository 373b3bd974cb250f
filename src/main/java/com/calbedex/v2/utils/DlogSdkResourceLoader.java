/*
 * Loads the shipped properties once per process, on the first getDefault call and with that
 * caller's Context. Later calls reuse the same instance whatever Context they pass. An unreadable
 * file is only logged, which leaves the settings empty, so the getters then report no domain and
 * switch_url off.
 */
package com.calbedex.v2.utils;

import android.content.Context;

import com.calbedex.v2.config.SDKConfig;

import java.io.InputStream;
import java.util.Properties;

/**
 * Reads the shipped stats settings, assets/dlog/dlog_config.properties: dlog_domain (the stats
 * server) and switch_url (use that domain with no fallback).
 */
public class DlogSdkResourceLoader {

    private static DlogSdkResourceLoader sDefault;

    private final Properties settings = new Properties();

    private DlogSdkResourceLoader(Context context) {
        try {
            InputStream in = context.getAssets().open("dlog/dlog_config.properties");
            try {
                settings.load(in);
            } finally {
                // Closing in finally releases the asset stream even when load throws.
                in.close();
            }
        } catch (Exception e) {
            LogUtil.e(SDKConfig.TAG, "dlog settings not read", e);
        }
    }

    public static synchronized DlogSdkResourceLoader getDefault(Context context) {
        if (sDefault == null) {
            sDefault = new DlogSdkResourceLoader(context);
        }
        return sDefault;
    }

    public boolean isSwitchUrl() {
        // parseBoolean gives false for a missing key and for any text other than "true", ignoring
        // case.
        return Boolean.parseBoolean(settings.getProperty("switch_url"));
    }

    public String getDlogDomain() {
        // Null when the key is absent.
        return settings.getProperty("dlog_domain");
    }

    public String getDlogDomain(String defaultDomain) {
        // The default applies only when the key is absent; a key set to an empty value returns the
        // empty string.
        return settings.getProperty("dlog_domain", defaultDomain);
    }
}
