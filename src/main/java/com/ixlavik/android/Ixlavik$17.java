package com.ixlavik.android;

import android.content.Context;

import com.ixlavik.lib.plugin.interfaces.PaymentFrameworkInterface;
import com.s1.lib.plugin.PluginManager;

import java.util.HashMap;

/**
 * Opens the charge page with a fixed price; the player picks the payment method.
 */
final class Ixlavik$17
  implements Runnable
{
  final Ixlavik.ChargeCallback val$callback;
  final float val$price;
  final String val$orderInfo;
  final String val$extraInfo;
  final String val$serverId;
  final int val$doPayBefore;
  
  Ixlavik$17(Ixlavik.ChargeCallback callback, float price, String orderInfo, String extraInfo, String serverId, int doPayBefore)
  {
    this.val$callback = callback;
    this.val$price = price;
    this.val$orderInfo = orderInfo;
    this.val$extraInfo = extraInfo;
    this.val$serverId = serverId;
    this.val$doPayBefore = doPayBefore;
  }
  
  public final void run()
  {
    HashMap<String, Object> params = new HashMap<String, Object>();
    params.put("price", this.val$price);
    params.put("order_info", this.val$orderInfo);
    params.put("extral_info", this.val$extraInfo);
    params.put("server_id", this.val$serverId);
    params.put("pay_type", this.val$doPayBefore);
    ((PaymentFrameworkInterface)PluginManager.getInstance((Context)null).getPlugin("payment")).showChargePage(params, new Ixlavik$13$1(this.val$callback, null, this.val$orderInfo));
  }
}
