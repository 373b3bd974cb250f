package com.dorribex.android.noui.impl;

import com.dorribex.android.noui.bean.RegisterInfo;
import com.s1.lib.internal.RequestCallback;
import com.s1.lib.internal.ServerError;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

/**
 * The registration reply: the new account's token is saved and its info fetched; a refusal becomes
 * an ERROR result with the server's detail.
 */
final class RegisterCallback implements RequestCallback {

    final UserLoginPlugin plugin;
    final PluginResultHandler handler;

    RegisterCallback(UserLoginPlugin plugin1, PluginResultHandler handler1) {
        this.plugin = plugin1;
        this.handler = handler1;
    }

    @Override
    public final void onSuccess(Object result) {
        // The reply must be a RegisterInfo; any other type fails this cast with a
        // ClassCastException.
        RegisterInfo info = (RegisterInfo) result;
        // The token is saved first, so it is already stored when the account info is fetched.
        plugin.saveToken(info.access_token, info.token_secret);
        plugin.getAccountInfo(plugin.loginCallback, true, false);
    }

    @Override
    public final void onError(ServerError error) {
        // Only err_detail reaches the handler, not the whole ServerError.
        handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, error.err_detail));
    }
}
