/*
 * Calls setChargeOnce on the payment plugin with the flag fixed at construction; it takes no
 * callback and reports nothing back.
 */
package com.ixlavik.android;


import com.ixlavik.lib.plugin.interfaces.PaymentFrameworkInterface;
import com.s1.lib.plugin.PluginManager;

/**
 * Hands the charge-once flag to the payment plugin.
 */
final class ChargeOnceTask
  implements Runnable
{
  final boolean once;
  
  ChargeOnceTask(boolean once)
  {
    this.once = once;
  }
  
  public final void run()
  {
    ((PaymentFrameworkInterface)PluginManager.getInstance(null).getPlugin("payment")).setChargeOnce(this.once);
  }
}
