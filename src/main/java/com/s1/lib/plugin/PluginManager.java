package com.s1.lib.plugin;

import android.content.Context;
import android.util.Log;

import com.s1.lib.internal.PluginConfig;
import com.s1.lib.plugin.interfaces.PluginInterface;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

/**
 * Creates the plugins listed in the settings (plugin.&lt;name&gt;=&lt;class&gt;) and finds them by
 * name or by interface. A class with a static getInstance() is taken from it, else built with its
 * no-argument constructor; a listed class that is missing is skipped.
 */
public final class PluginManager {

    private static PluginManager instance;

    private final Map<String, Plugin> plugins = new LinkedHashMap<String, Plugin>();

    private PluginManager(Context ctx) {
        Properties settings = PluginConfig.getInstance(ctx).values;
        // A TreeMap: plugins are created and kept in name order, not file order. getPlugins
        // returns them in that order.
        Map<String, String> list = new TreeMap<String, String>();
        for (String key : settings.stringPropertyNames())
            if (key.startsWith("plugin."))
                list.put(key.substring(7), settings.getProperty(key));
        for (Map.Entry<String, String> e : list.entrySet()) {
            try {
                Class<?> cls = Class.forName(e.getValue());
                Object plugin;
                try {
                    // A static getInstance() is preferred, so a plugin that keeps its own single
                    // instance is shared rather than copied.
                    plugin = cls.getMethod("getInstance").invoke(null);
                } catch (NoSuchMethodException noFactory) {
                    plugin = cls.getDeclaredConstructor().newInstance();
                }
                ((Plugin) plugin).onInitialize(ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx);
                plugins.put(e.getKey(), (Plugin) plugin);
            } catch (Throwable t) {
                // Logged whatever the DEBUG setting.
                Log.w("PluginManager", "plugin " + e.getKey() + " (" + e.getValue() + ") not loaded: " + t);
            }
        }
    }

    /**
     * The first call, with the application context, loads the settings and creates the plugins.
     */
    public static synchronized PluginManager getInstance(Context ctx) {
        // Only the first ctx counts. Later calls return the same plugins.
        if (instance == null)
            instance = new PluginManager(ctx);
        return instance;
    }

    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    /**
     * Matches on the runtime type. Returns an empty list when nothing matches.
     */
    public List<PluginInterface> getPlugins(Class<?> type) {
        List<PluginInterface> found = new ArrayList<PluginInterface>();
        for (Plugin p : plugins.values())
            if (type.isInstance(p))
                found.add(p);
        return found;
    }
}
