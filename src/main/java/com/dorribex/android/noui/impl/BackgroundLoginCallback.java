package com.dorribex.android.noui.impl;

import android.util.Log;

import com.s1.lib.config.SdkConfig;
import com.s1.lib.internal.ApiRequest;
import com.s1.lib.internal.ServerError;

/**
 * The device token of the background login: saved, then the account info is fetched (a 401 there
 * refreshes the token once). A failure ends the login in progress and retries later.
 */
final class BackgroundLoginCallback implements ApiRequest.Callback {

    final UserLoginPlugin plugin;

    BackgroundLoginCallback(UserLoginPlugin plugin1) {
        this.plugin = plugin1;
    }

    @Override
    public final void onSuccess(String token, String secret) {
        // The flag is cleared on both outcomes, so it never stays set after a reply.
        plugin.loginInProgress = false;
        plugin.saveToken(token, secret);
        plugin.getAccountInfo(plugin.loginCallback, true, true);
    }

    @Override
    public final void onFail(ServerError error) {
        if (SdkConfig.DEBUG)
            Log.e("LD_UserLoginPlugin", "background login failed:" + error);
        plugin.loginInProgress = false;
        // The flag is cleared before the retry is scheduled.
        plugin.retryBgLogin();
    }
}
