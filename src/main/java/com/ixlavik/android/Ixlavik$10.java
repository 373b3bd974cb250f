package com.ixlavik.android;

import android.content.Context;

import com.ixlavik.lib.plugin.interfaces.PaymentFrameworkInterface;
import com.s1.lib.plugin.PluginManager;

/**
 * Hands the charge-once flag to the payment plugin.
 */
final class Ixlavik$10
  implements Runnable
{
  final boolean val$once;
  
  Ixlavik$10(boolean once)
  {
    this.val$once = once;
  }
  
  public final void run()
  {
    ((PaymentFrameworkInterface)PluginManager.getInstance((Context)null).getPlugin("payment")).setChargeOnce(this.val$once);
  }
}
