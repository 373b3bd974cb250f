package com.ixlavik.android;

import android.app.Activity;

import com.ixlavik.lib.plugin.interfaces.PaymentFrameworkInterface;
import com.s1.lib.plugin.PluginManager;

/**
 * Buys the item through the given payment method at the given exchange rate; the order is created
 * before paying.
 */
final class MethodPurchaseTask
  implements Runnable
{
  final Ixlavik.PurchaseCallback cb;
  final String identifier;
  final Activity activity;
  final int methodid;
  final float exchangeRate;
  
  MethodPurchaseTask(Ixlavik.PurchaseCallback cb, String identifier, Activity activity, int methodid, float exchangeRate)
  {
    this.cb = cb;
    this.identifier = identifier;
    this.activity = activity;
    this.methodid = methodid;
    this.exchangeRate = exchangeRate;
  }
  
  /**
   * The pay type is always PAY_AFTER_CREATED. In PaymentPlugin a negative methodid picks the first
   * registered method, and any other id must match a registered one or payment fails.
   */
  public final void run()
  {
    ((PaymentFrameworkInterface)PluginManager.getInstance(null).getPlugin("payment")).pay(this.activity, this.identifier, this.methodid, this.exchangeRate, Ixlavik.PAY_AFTER_CREATED, new MethodPurchaseResultHandler(this));
  }
}
