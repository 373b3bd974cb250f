/*
 * Collects the charge fields, including the item identifier and role id, into a map. It hands the
 * map to the payment plugin's charge with a ChargeResultHandler for the callback, identifier and
 * order info.
 */
package com.ixlavik.android;


import com.ixlavik.lib.plugin.interfaces.PaymentFrameworkInterface;
import com.s1.lib.plugin.PluginManager;

import java.util.HashMap;

/**
 * Joint-operation charge: as ItemChargeTask, with the player's role id on the order.
 */
final class RoleChargeTask
  implements Runnable
{
  final Ixlavik.ChargeCallback callback;
  final String extraInfo;
  final String serverId;
  final String identifier;
  final float price;
  final String orderInfo;
  final String roleId;
  final int doPayBefore;
  
  RoleChargeTask(Ixlavik.ChargeCallback callback, String extraInfo, String serverId, String identifier, float price, String orderInfo, String roleId, int doPayBefore)
  {
    this.callback = callback;
    this.extraInfo = extraInfo;
    this.serverId = serverId;
    this.identifier = identifier;
    this.price = price;
    this.orderInfo = orderInfo;
    this.roleId = roleId;
    this.doPayBefore = doPayBefore;
  }
  
  public final void run()
  {
    HashMap<String, Object> params = new HashMap<String, Object>();
    // With an identifier set, PaymentPlugin.charge looks up the item and answers ERROR at once if
    // it is unknown, before any order is created.
    params.put("identifier", this.identifier);
    params.put("price", this.price);
    params.put("order_info", this.orderInfo);
    params.put("extral_info", this.extraInfo);
    params.put("server_id", this.serverId);
    params.put("role_id", this.roleId);
    // No method_id is put, so PaymentPlugin.charge uses -1 and the order goes to the
    // earliest-registered payment method.
    params.put("pay_type", this.doPayBefore);
    ((PaymentFrameworkInterface)PluginManager.getInstance(null).getPlugin("payment")).charge(params, new ChargeResultHandler(this.callback, this.identifier, this.orderInfo));
  }
}
