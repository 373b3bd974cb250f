/*
 * Listener for the guest account query that OAuthCallback starts once a guest token is saved; it
 * reaches the plugin through that OAuthCallback. A successful account goes to the plugin's event
 * tracking with false, and an error becomes a bare ERROR result for the login handler, if one is
 * set.
 */
package com.dorribex.android.noui.impl;

import android.util.Log;

import com.dorribex.android.noui.bean.Account;
import com.s1.lib.config.SdkConfig;
import com.s1.lib.internal.ServerError;
import com.s1.lib.plugin.PluginResult;

final class GuestAccountCallback
        implements UserLoginPlugin.LoginListener2
{
    final OAuthCallback oauthCallback;

    GuestAccountCallback(OAuthCallback oauthCallback1)
    {
        this.oauthCallback = oauthCallback1;
    }

    @Override
    public final void onError(ServerError error)
    {
        String msg = "onFail()->error:" + error;
        if(SdkConfig.DEBUG && msg != null)
        {
            Log.d("LD_UserLoginPlugin", msg.toString());
        }
        // The handler receives only the ERROR status; the ServerError text reaches only the debug
        // log.
        if(oauthCallback.plugin.loginHandler != null)
        {
            oauthCallback.plugin.loginHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR));
        }
    }

    @Override
    public final void onSuccess(Account account)
    {
        // account and account.player must be non-null, because the player id is read before
        // anything else happens.
        String msg = (new StringBuilder()).append("account.player.id=").append(account.player.id).toString();
        if(SdkConfig.DEBUG && msg != null)
        {
            Log.d("LD_UserLoginPlugin", msg.toString());
        }
        oauthCallback.plugin.setTrackEvent(account, false);
    }
}
