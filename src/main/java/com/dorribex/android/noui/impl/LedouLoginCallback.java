package com.dorribex.android.noui.impl;

import android.util.Log;

import com.s1.lib.config.SdkConfig;
import com.s1.lib.internal.ApiRequest;
import com.s1.lib.internal.ServerError;
import com.s1.lib.plugin.PluginResult;

/**
 * The token of an account/password or OAuth login: saved, then the account info is fetched. A
 * refused login becomes an ERROR result with the server's detail.
 */
final class LedouLoginCallback implements ApiRequest.Callback {

    final UserLoginPlugin plugin;

    LedouLoginCallback(UserLoginPlugin plugin1) {
        this.plugin = plugin1;
    }

    @Override
    public final void onSuccess(String token, String secret) {
        // The token is saved before the account info request is made.
        plugin.saveToken(token, secret);
        plugin.getAccountInfo(plugin.loginCallback, true, false);
    }

    @Override
    public final void onFail(ServerError error) {
        if (SdkConfig.DEBUG)
            Log.e("LD_UserLoginPlugin", "login failed:" + error);
        // With no handler, the error is only logged in debug builds. Unlike the background login,
        // this does not retry.
        if (plugin.loginHandler != null)
            plugin.loginHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, error.err_detail));
    }
}
