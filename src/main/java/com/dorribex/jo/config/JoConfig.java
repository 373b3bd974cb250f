package com.dorribex.jo.config;

import com.s1.lib.internal.PluginConfig;

/**
 * 渠道层的配置, 取自 SDK 的设置文件 (如 class_name: 渠道插件的类名).
 */
public final class JoConfig {

    public static Object get(String key) {
        return PluginConfig.getInstance().getValue(key);
    }
}
