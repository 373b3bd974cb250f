package com.dorribex.android.noui.impl;

import android.util.Log;

import com.dorribex.android.noui.bean.Account;
import com.s1.lib.config.SdkConfig;
import com.s1.lib.internal.ServerError;
import com.s1.lib.plugin.PluginResult;

/**
 * The login listener of the background, token, module and user info logins: a success records the
 * tracking event (the open id request then reports the result), an error becomes an ERROR result.
 */
final class DefaultLoginListener implements UserLoginPlugin.LoginListener2 {

    final UserLoginPlugin plugin;

    DefaultLoginListener(UserLoginPlugin plugin1) {
        this.plugin = plugin1;
    }

    @Override
    public final void onSuccess(Account account) {
        // No result is sent here; this only records the tracking event.
        plugin.setTrackEvent(account, false);
    }

    @Override
    public final void onError(ServerError error) {
        if (SdkConfig.DEBUG)
            Log.e("LD_UserLoginPlugin", "login error:" + error);
        // With no handler, the error is only logged in debug builds.
        if (plugin.loginHandler != null)
            plugin.loginHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, error.err_detail));
    }
}
