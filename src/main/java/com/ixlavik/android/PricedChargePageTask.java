/*
 * Packs the charge fields into a parameter map and asks the payment plugin to show its charge
 * page. The result goes to a ChargeResultHandler that carries the callback and order info but no
 * item identifier, so the order is priced by price alone.
 */
package com.ixlavik.android;


import com.ixlavik.lib.plugin.interfaces.PaymentFrameworkInterface;
import com.s1.lib.plugin.PluginManager;

import java.util.HashMap;

/**
 * Opens the charge page with a fixed price; the player picks the payment method.
 */
final class PricedChargePageTask
  implements Runnable
{
  final Ixlavik.ChargeCallback callback;
  final float price;
  final String orderInfo;
  final String extraInfo;
  final String serverId;
  final int doPayBefore;
  
  PricedChargePageTask(Ixlavik.ChargeCallback callback, float price, String orderInfo, String extraInfo, String serverId, int doPayBefore)
  {
    this.callback = callback;
    this.price = price;
    this.orderInfo = orderInfo;
    this.extraInfo = extraInfo;
    this.serverId = serverId;
    this.doPayBefore = doPayBefore;
  }
  
  public final void run()
  {
    HashMap<String, Object> params = new HashMap<String, Object>();
    // Boxed to a Float. PaymentPlugin.showChargePage shows it in a locked amount field and parses
    // the text back, so 6.5F returns as 6.5F.
    params.put("price", this.price);
    params.put("order_info", this.orderInfo);
    params.put("extral_info", this.extraInfo);
    params.put("server_id", this.serverId);
    // PaymentPlugin.charge takes this out and uses it as the order's pay type. The charge page
    // adds method_id from the player's choice.
    params.put("pay_type", this.doPayBefore);
    ((PaymentFrameworkInterface)PluginManager.getInstance(null).getPlugin("payment")).showChargePage(params, new ChargeResultHandler(this.callback, null, this.orderInfo));
  }
}
