/*
 * Turns a request's outcome into a PluginResult for the handler: the reply object goes out
 * unchanged with OK, and a ServerError goes out as text with ERROR.
 */
package com.dorribex.android.noui.impl;

import com.s1.lib.internal.RequestCallback;
import com.s1.lib.internal.ServerError;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

/**
 * Hands the reply of a get/post action to its handler: OK with the reply, or ERROR.
 */
final class RequestResultCallback implements RequestCallback {

    final UserLoginPlugin plugin;
    final PluginResultHandler handler;

    RequestResultCallback(UserLoginPlugin plugin1, PluginResultHandler handler1) {
        this.plugin = plugin1;
        this.handler = handler1;
    }

    @Override
    public final void onSuccess(Object result) {
        handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, result));
    }

    @Override
    public final void onError(ServerError error) {
        // The error travels as the string from toString, not as the ServerError object, so the
        // handler gets no typed access to its fields.
        handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, error.toString()));
    }
}
