package com.ixlavik.android;

import android.content.Context;

import com.ixlavik.lib.plugin.interfaces.PaymentFrameworkInterface;
import com.s1.lib.plugin.PluginManager;

import java.util.HashMap;

/**
 * Opens the charge page where the player enters the amount and picks the payment method.
 */
final class Ixlavik$18
  implements Runnable
{
  final Ixlavik.ChargeCallback val$callback;
  final String val$extraInfo;
  final String val$serverId;
  final int val$doPayBefore;
  
  Ixlavik$18(Ixlavik.ChargeCallback callback, String extraInfo, String serverId, int doPayBefore)
  {
    this.val$callback = callback;
    this.val$extraInfo = extraInfo;
    this.val$serverId = serverId;
    this.val$doPayBefore = doPayBefore;
  }
  
  public final void run()
  {
    HashMap<String, Object> params = new HashMap<String, Object>();
    params.put("extral_info", this.val$extraInfo);
    params.put("server_id", this.val$serverId);
    params.put("pay_type", this.val$doPayBefore);
    ((PaymentFrameworkInterface)PluginManager.getInstance((Context)null).getPlugin("payment")).showChargePage(params, new Ixlavik$13$1(this.val$callback, null, null));
  }
}
