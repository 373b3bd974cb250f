/*
 * Stores the outcome of a grade request on the plugin. A non-null result is cast to PlayerGrade
 * and kept, and an error replaces the field with a default PlayerGrade.
 */
package com.dorribex.android.noui.impl;

import android.util.Log;

import com.s1.lib.config.SdkConfig;
import com.s1.lib.internal.RequestCallback;
import com.s1.lib.internal.ServerError;

final class GradeInfoCallback
  implements RequestCallback
{
  final UserLoginPlugin plugin;

  GradeInfoCallback(UserLoginPlugin plugin1)
  {
    this.plugin = plugin1;
  }

  @Override
  public final void onSuccess(Object result)
  {
    // A null result leaves whatever playerGrade the plugin held before unchanged.
    if (result != null)
      this.plugin.playerGrade = (UserLoginPlugin.PlayerGrade)result;
  }

  @Override
  public final void onError(ServerError error)
  {
    this.plugin.playerGrade = this.plugin.new PlayerGrade();
    String msg = "Get Grade info error." + error.toString();
    if ((SdkConfig.DEBUG) && (msg != null))
      Log.e("LD_UserLoginPlugin", msg.toString());
  }
}
