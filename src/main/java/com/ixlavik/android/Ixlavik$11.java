package com.ixlavik.android;

import android.app.Activity;
import android.content.Context;

import com.ixlavik.lib.plugin.interfaces.PaymentFrameworkInterface;
import com.s1.lib.plugin.PluginManager;

/**
 * Buys the item through the first registered payment method; the result reaches the callback
 * through Ixlavik$11$1.
 */
final class Ixlavik$11
  implements Runnable
{
  final Ixlavik.PurchaseCallback val$cb;
  final String val$productIdentifier;
  final Activity val$activity;
  final int val$doPayBefore;
  
  Ixlavik$11(Ixlavik.PurchaseCallback cb, String productIdentifier, Activity activity, int doPayBefore)
  {
    this.val$cb = cb;
    this.val$productIdentifier = productIdentifier;
    this.val$activity = activity;
    this.val$doPayBefore = doPayBefore;
  }
  
  public final void run()
  {
    ((PaymentFrameworkInterface)PluginManager.getInstance((Context)null).getPlugin("payment")).pay(this.val$activity, this.val$productIdentifier, -1, 1.0F, this.val$doPayBefore, new Ixlavik$11$1(this));
  }
}
