package com.dorribex.jo.config;

import com.s1.lib.internal.PluginConfig;

/**
 * The channel layer's settings, from the SDK settings file (e.g. class_name: the channel plugin's class).
 */
public final class JoConfig {

    public static Object get(String key) {
        // The value is returned untyped; JoPlugin casts class_name to String.
        return PluginConfig.getInstance().getValue(key);
    }
}
