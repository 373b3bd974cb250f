/*
 * Makes the same charge call as ItemChargeTask, but the map carries method_id instead of
 * identifier and has no pay_type. ChargeResultHandler gets a null identifier, so onOrderCreated
 * sees null there.
 */
package com.ixlavik.android;


import com.ixlavik.lib.plugin.interfaces.PaymentFrameworkInterface;
import com.s1.lib.plugin.PluginManager;

import java.util.HashMap;

/**
 * Charges the price through the given payment method, with no item.
 */
final class MethodChargeTask
  implements Runnable
{
  final Ixlavik.ChargeCallback callback;
  final String extraInfo;
  final String serverId;
  final int methodid;
  final float price;
  final String orderInfo;
  
  MethodChargeTask(Ixlavik.ChargeCallback callback, String extraInfo, String serverId, int methodid, float price, String orderInfo)
  {
    this.callback = callback;
    this.extraInfo = extraInfo;
    this.serverId = serverId;
    this.methodid = methodid;
    this.price = price;
    this.orderInfo = orderInfo;
  }
  
  public final void run()
  {
    HashMap<String, Object> params = new HashMap<String, Object>();
    // methodid goes in boxed as an Integer and price as a Float; for example, methodid 2 and price
    // 6.0f put method_id 2 and price 6.0 into the map.
    params.put("method_id", this.methodid);
    params.put("price", this.price);
    params.put("order_info", this.orderInfo);
    params.put("extral_info", this.extraInfo);
    params.put("server_id", this.serverId);
    ((PaymentFrameworkInterface)PluginManager.getInstance(null).getPlugin("payment")).charge(params, new ChargeResultHandler(this.callback, null, this.orderInfo));
  }
}
