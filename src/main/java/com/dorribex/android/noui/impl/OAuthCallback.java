/*
 * Handles the reply to the guest token request. On success the token and secret are saved twice:
 * in the guest account store under the plugin's current guest username, and in the plugin's own
 * token storage. The guest account query then runs with a GuestAccountCallback bound to this
 * object. A failure is logged in debug builds and reported as ERROR to the login handler, if one
 * is set.
 */
package com.dorribex.android.noui.impl;

import android.util.Log;

import com.dorribex.android.noui.account.GuestAccountStore;
import com.s1.lib.config.SdkConfig;
import com.s1.lib.internal.ServerError;
import com.s1.lib.internal.ApiRequest;
import com.s1.lib.plugin.PluginResult;

final class OAuthCallback
  implements ApiRequest.Callback
{
  final UserLoginPlugin plugin;

  OAuthCallback(UserLoginPlugin plugin)
  {
    this.plugin =plugin;
  }

  @Override
  public final void onSuccess(String token, String secret)
  {
    String msg =  "onSuccess()->accessToken/tokenSecret received";
    if ((SdkConfig.DEBUG) && (msg != null))
      Log.d("LD_UserLoginPlugin", msg.toString());
    GuestAccountStore.getInstance(plugin.context).saveGuestToken(plugin.guestUsername, token, secret);
    plugin.saveToken(token, secret);
    plugin.getGuestAccountInfo(new GuestAccountCallback(this), true, false);
  }

  @Override
  public final void onFail(ServerError error)
  {
    String msg = "onFail()->error:" + error;
    if ((SdkConfig.DEBUG) && (msg != null))
      Log.d("LD_UserLoginPlugin", msg.toString());
    if (plugin.loginHandler != null)
      plugin.loginHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR));
  }
}
