package com.ixlavik.android;

import android.content.Context;

import com.ixlavik.lib.plugin.interfaces.PaymentFrameworkInterface;
import com.s1.lib.plugin.PluginManager;

import java.util.HashMap;

/**
 * Charges the price for the item through the first registered payment method.
 */
final class Ixlavik$13
  implements Runnable
{
  final Ixlavik.ChargeCallback val$callback;
  final String val$extraInfo;
  final String val$serverId;
  final String val$identifier;
  final float val$price;
  final String val$orderInfo;
  final int val$doPayBefore;
  
  Ixlavik$13(Ixlavik.ChargeCallback callback, String extraInfo, String serverId, String identifier, float price, String orderInfo, int doPayBefore)
  {
    this.val$callback = callback;
    this.val$extraInfo = extraInfo;
    this.val$serverId = serverId;
    this.val$identifier = identifier;
    this.val$price = price;
    this.val$orderInfo = orderInfo;
    this.val$doPayBefore = doPayBefore;
  }
  
  public final void run()
  {
    HashMap<String, Object> params = new HashMap<String, Object>();
    params.put("identifier", this.val$identifier);
    params.put("price", this.val$price);
    params.put("order_info", this.val$orderInfo);
    params.put("extral_info", this.val$extraInfo);
    params.put("server_id", this.val$serverId);
    params.put("pay_type", this.val$doPayBefore);
    ((PaymentFrameworkInterface)PluginManager.getInstance((Context)null).getPlugin("payment")).charge(params, new Ixlavik$13$1(this.val$callback, this.val$identifier, this.val$orderInfo));
  }
}
