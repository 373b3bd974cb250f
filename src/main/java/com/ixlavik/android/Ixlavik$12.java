package com.ixlavik.android;

import android.app.Activity;
import android.content.Context;

import com.ixlavik.lib.plugin.interfaces.PaymentFrameworkInterface;
import com.s1.lib.plugin.PluginManager;

/**
 * Buys the item through the given payment method at the given exchange rate; the order is created
 * before paying.
 */
final class Ixlavik$12
  implements Runnable
{
  final Ixlavik.PurchaseCallback val$cb;
  final String val$idf;
  final Activity val$activity;
  final int val$methodid;
  final float val$exchangeRate;
  
  Ixlavik$12(Ixlavik.PurchaseCallback cb, String idf, Activity activity, int methodid, float exchangeRate)
  {
    this.val$cb = cb;
    this.val$idf = idf;
    this.val$activity = activity;
    this.val$methodid = methodid;
    this.val$exchangeRate = exchangeRate;
  }
  
  public final void run()
  {
    ((PaymentFrameworkInterface)PluginManager.getInstance((Context)null).getPlugin("payment")).pay(this.val$activity, this.val$idf, this.val$methodid, this.val$exchangeRate, Ixlavik.PAY_AFTER_CREATED, new Ixlavik$12$1(this));
  }
}
