package com.ixlavik.android;

import android.content.Context;

import com.ixlavik.lib.plugin.interfaces.PaymentFrameworkInterface;
import com.s1.lib.plugin.PluginManager;

import java.util.HashMap;

/**
 * Charges the price through the given payment method, with no item.
 */
final class Ixlavik$14
  implements Runnable
{
  final Ixlavik.ChargeCallback val$callback;
  final String val$extraInfo;
  final String val$serverId;
  final int val$methodid;
  final float val$price;
  final String val$orderInfo;
  
  Ixlavik$14(Ixlavik.ChargeCallback callback, String extraInfo, String serverId, int methodid, float price, String orderInfo)
  {
    this.val$callback = callback;
    this.val$extraInfo = extraInfo;
    this.val$serverId = serverId;
    this.val$methodid = methodid;
    this.val$price = price;
    this.val$orderInfo = orderInfo;
  }
  
  public final void run()
  {
    HashMap<String, Object> params = new HashMap<String, Object>();
    params.put("method_id", this.val$methodid);
    params.put("price", this.val$price);
    params.put("order_info", this.val$orderInfo);
    params.put("extral_info", this.val$extraInfo);
    params.put("server_id", this.val$serverId);
    ((PaymentFrameworkInterface)PluginManager.getInstance((Context)null).getPlugin("payment")).charge(params, new Ixlavik$13$1(this.val$callback, null, this.val$orderInfo));
  }
}
