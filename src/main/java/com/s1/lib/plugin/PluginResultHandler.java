package com.s1.lib.plugin;

/**
 * Receives the result of a plugin call.
 */
public interface PluginResultHandler {

    /**
     * The status tells OK, ERROR or CREATED_ORDER. The rest depends on the call.
     */
    void onHandlePluginResult(PluginResult result);
}
