/*
 * Holds one purchase request until a thread runs it, then makes a single pay call to the payment
 * plugin. It passes method -1 and exchange rate 1.0, so PaymentPlugin uses its earliest-registered
 * method and the item's own price.
 */
package com.ixlavik.android;

import android.app.Activity;

import com.ixlavik.lib.plugin.interfaces.PaymentFrameworkInterface;
import com.s1.lib.plugin.PluginManager;

/**
 * Buys the item through the first registered payment method; the result reaches the callback
 * through PurchaseResultHandler.
 */
final class PurchaseTask
  implements Runnable
{
  final Ixlavik.PurchaseCallback cb;
  final String productIdentifier;
  final Activity activity;
  /**
   * Passed through unchanged as pay's payType, which PaymentPlugin sends as the order's pay_type.
   */
  final int doPayBefore;
  
  PurchaseTask(Ixlavik.PurchaseCallback cb, String productIdentifier, Activity activity, int doPayBefore)
  {
    this.cb = cb;
    this.productIdentifier = productIdentifier;
    this.activity = activity;
    this.doPayBefore = doPayBefore;
  }
  
  public final void run()
  {
    ((PaymentFrameworkInterface)PluginManager.getInstance(null).getPlugin("payment")).pay(this.activity, this.productIdentifier, -1, 1.0F, this.doPayBefore, new PurchaseResultHandler(this));
  }
}
