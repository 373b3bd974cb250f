/*
 * Finishes a login once the open id and session id arrive. Depending on sync and login mode it
 * records the account in the account store. It then fills plugin.user from the player, builds the
 * result map for the login handler, sends tracking events and notifies the login listener. An
 * error clears the authorized flag on the plugin and in SdkContext, then reports ERROR.
 */
package com.dorribex.android.noui.impl;

import android.text.TextUtils;
import android.util.Log;

import com.dorribex.android.noui.account.LedouAccountStore;
import com.dorribex.android.noui.bean.LedouAccounts;
import com.dorribex.android.noui.bean.Player;
import com.dorribex.android.noui.bean.SocialLoginId;
import com.s1.common.data.ResultMap;
import com.s1.lib.config.SdkConfig;
import com.s1.lib.internal.RequestCallback;
import com.s1.lib.internal.SdkContext;
import com.s1.lib.internal.ServerError;
import com.s1.lib.plugin.PluginResult;

final class OpenIdCallback
  implements RequestCallback
{
  /**
   * Player whose nickname, phone, ids and avatar feed both the stored account entry and the result
   * map.
   */
  final Player playerInfo;
  final UserLoginPlugin plugin;

  OpenIdCallback(UserLoginPlugin plugin1, Player player)
  {
    this.plugin = plugin1;
    this.playerInfo = player;
  }

  @Override
  public final void onSuccess(Object result)
  {
    if ((SdkConfig.DEBUG) && ("Open id & session id are got." != null))
      Log.i("LD_UserLoginPlugin", "Open id & session id are got.".toString());
    SocialLoginId socialLoginId = (SocialLoginId)result;
    // Both this block and the login-mode block can run on the same call, giving two addAccount
    // calls.
    if ((SdkConfig.isAccountSyncEnabled()) && (1 == this.plugin.loginStep))
    {
      final LedouAccounts accountInfo = new LedouAccounts();
      // Example: nickname "player42" with a non-empty phone stores the phone, while nickname
      // "alice" stores "alice" either way. An empty phone short-circuits, so nickname is only
      // dereferenced when a phone is present.
      if ((TextUtils.isEmpty(this.playerInfo.phone)) || (!this.playerInfo.nickname.startsWith("player")))
        accountInfo.username = this.playerInfo.nickname;
      else
        accountInfo.username = this.playerInfo.phone;
      accountInfo.appkey = SdkContext.getInstance().getAppKey();
      accountInfo.openid = socialLoginId.openid;
      accountInfo.token = this.plugin.userHelper.getToken();
      LedouAccountStore.getInstance().addAccount(accountInfo);
    }
    // In login mode 1 the plugin's own username is recorded instead of a player-derived name.
    if (1 == this.plugin.loginMode)
    {
      final LedouAccounts accountInfo = new LedouAccounts();
      accountInfo.username = this.plugin.username;
      accountInfo.appkey = SdkContext.getInstance().getAppKey();
      accountInfo.openid = socialLoginId.openid;
      accountInfo.token = this.plugin.userHelper.getToken();
      LedouAccountStore.getInstance().addAccount(accountInfo);

      // The secret is set only after addAccount, and the same object then goes to saveLocalAccount
      // carrying both the token and the secret.
      accountInfo.token = this.plugin.userHelper.getToken();
      accountInfo.secret = this.plugin.userHelper.getSecret();
      LedouAccountStore.getInstance().saveLocalAccount(this.plugin.context, accountInfo);
    }
    // Each successful login replaces plugin.user with a new User.
    this.plugin.user = new UserLoginPlugin.User();
    this.plugin.user.avatarUrl = this.playerInfo.avatar_url;
    this.plugin.user.username = this.playerInfo.nickname;
    this.plugin.user.userID = this.playerInfo.id;
    // These are the keys the handler reads from the OK result; game_id requires plugin.account and
    // its game to be set.
    ResultMap resultMap = new ResultMap();
    resultMap.put("extra_info", this.plugin.extraInfo);
    resultMap.put("game_id", this.plugin.account.game.id);
    resultMap.put("open_id", socialLoginId.openid);
    resultMap.put("session_id", socialLoginId.sessionid);
    resultMap.put("avatarUrl", this.playerInfo.avatar_url);
    resultMap.put("username", this.playerInfo.nickname);
    resultMap.put("userID", this.playerInfo.id);
    resultMap.put("nickname", this.playerInfo.nick_name);
    // Login step 3 sends a register event before the login event; every other step sends only the
    // login event.
    if (3 == this.plugin.loginStep)
      this.plugin.dlogRegisterTrack(this.playerInfo.id, socialLoginId.openid, this.plugin.account.game.id);
    this.plugin.dlogLoginTrack(this.playerInfo.id, socialLoginId.openid, this.plugin.account.game.id);
    PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, resultMap);
    if (this.plugin.loginHandler != null)
    {
      this.plugin.loginHandler.onHandlePluginResult(pluginResult);
      String msg = "login response result:" + pluginResult.getContent();
      if ((SdkConfig.DEBUG) && (msg != null))
        Log.d("LD_UserLoginPlugin", msg.toString());
    }
    // The login listener is invoked whether or not a login handler is set.
    this.plugin.invokeOnLoginListener();
  }

  @Override
  public final void onError(ServerError error)
  {
    // Authorization is cleared on the plugin and committed in SdkContext before the handler hears
    // of the error.
    this.plugin.authorized = false;
    SdkContext.getInstance().put("IsAuthorized", Boolean.valueOf(false));
    SdkContext.getInstance().commit();
    if (this.plugin.loginHandler != null)
      this.plugin.loginHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR));
    String msg = "get openid error:" + error.toString();
    if ((SdkConfig.DEBUG) && (msg != null))
      Log.e("LD_UserLoginPlugin", msg.toString());
  }
}
