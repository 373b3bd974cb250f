/*
 * Stores privacy info for a player on the plugin. On success the result is cast to PrivacyInfo and
 * the player's has_password is copied onto it. On error an empty PrivacyInfo is installed.
 */
package com.dorribex.android.noui.impl;

import android.util.Log;

import com.dorribex.android.noui.bean.Player;
import com.dorribex.android.noui.bean.PrivacyInfo;
import com.s1.lib.config.SdkConfig;
import com.s1.lib.internal.RequestCallback;
import com.s1.lib.internal.ServerError;

final class PrivacyInfoCallback
  implements RequestCallback
{
  final Player playerInfo;
  final UserLoginPlugin plugin;

  PrivacyInfoCallback(UserLoginPlugin plugin1, Player player)
  {
    this.plugin = plugin1;
    this.playerInfo = player;
  }

  @Override
  public final void onSuccess(Object result)
  {
    if ((SdkConfig.DEBUG) && ("Privacy info are got." != null))
      Log.i("LD_UserLoginPlugin", "Privacy info are got.".toString());
    this.plugin.privacyInfo = (PrivacyInfo)result;
    // The result must be a non-null PrivacyInfo, since it is written to right after the cast;
    // has_password always comes from the Player, never from the privacy response.
    this.plugin.privacyInfo.has_password = this.playerInfo.has_password;
  }

  @Override
  public final void onError(ServerError error)
  {
    // After an error, privacyInfo is a non-null default object rather than the earlier value.
    this.plugin.privacyInfo = new PrivacyInfo();
    String msg = "Get Privacy info error." + error.toString();
    if ((SdkConfig.DEBUG) && (msg != null))
      Log.e("LD_UserLoginPlugin", msg.toString());
  }
}
