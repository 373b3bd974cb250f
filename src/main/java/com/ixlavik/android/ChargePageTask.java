/*
 * Fills the parameter map for the payment plugin's charge page and routes its results through
 * ChargeResultHandler with a null identifier and order info, so onOrderCreated receives null for
 * both.
 */
package com.ixlavik.android;


import com.ixlavik.lib.plugin.interfaces.PaymentFrameworkInterface;
import com.s1.lib.plugin.PluginManager;

import java.util.HashMap;

/**
 * Opens the charge page where the player enters the amount and picks the payment method.
 */
final class ChargePageTask
  implements Runnable
{
  final Ixlavik.ChargeCallback callback;
  final String extraInfo;
  final String serverId;
  final int doPayBefore;
  
  ChargePageTask(Ixlavik.ChargeCallback callback, String extraInfo, String serverId, int doPayBefore)
  {
    this.callback = callback;
    this.extraInfo = extraInfo;
    this.serverId = serverId;
    this.doPayBefore = doPayBefore;
  }
  
  public final void run()
  {
    HashMap<String, Object> params = new HashMap<String, Object>();
    // The key is spelled extral_info here, as in ItemChargeTask and MethodChargeTask; change them
    // together.
    params.put("extral_info", this.extraInfo);
    params.put("server_id", this.serverId);
    // pay_type carries the doPayBefore int, boxed as an Integer.
    params.put("pay_type", this.doPayBefore);
    ((PaymentFrameworkInterface)PluginManager.getInstance(null).getPlugin("payment")).showChargePage(params, new ChargeResultHandler(this.callback, null, null));
  }
}
