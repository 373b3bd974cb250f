/*
 * Runs on a worker thread: it builds a GET to account/verify_code with no parameters, executes it,
 * and parses the reply. It wraps the outcome as a PluginResult, then calls the handler through
 * plugin.post rather than on the worker thread.
 */
package com.dorribex.android.noui.impl;

import com.s1.lib.internal.ApiClient;
import com.s1.lib.internal.ResponseParser;
import com.s1.lib.internal.ServerError;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

import java.util.HashMap;

/**
 * Asks the server for a verify code in the background; the handler gets OK with the reply, or ERROR.
 */
final class VerifyCodeTask implements Runnable {

    final UserLoginPlugin plugin;
    final PluginResultHandler handler;

    VerifyCodeTask(UserLoginPlugin plugin1, PluginResultHandler handler1) {
        this.plugin = plugin1;
        this.handler = handler1;
    }

    @Override
    public final void run() {
        ApiClient.RequestBuilder request = new ApiClient.RequestBuilder();
        request.setMethod("GET");
        // The flag 256 is given to both buildUrl and setFlags, the same pairing OAuthRequestTask
        // uses for its 257 and 4353.
        request.setUrl(ApiClient.RequestBuilder.buildUrl("account/verify_code", 256));
        request.setFlags(256);
        // An empty map, not null, is sent as the parameters.
        request.setParams(new HashMap<String, Object>());
        Object result = new ResponseParser(request.build().execute(ApiClient.getContext())).parse(null);
        // The result is decided before posting, so the posted runnable only delivers it; a
        // ServerError becomes ERROR carrying its text.
        final PluginResult pluginResult = result instanceof ServerError
                ? new PluginResult(PluginResult.Status.ERROR, result.toString())
                : new PluginResult(PluginResult.Status.OK, result);
        plugin.post(new Runnable() {
            @Override
            public void run() {
                handler.onHandlePluginResult(pluginResult);
            }
        });
    }
}
