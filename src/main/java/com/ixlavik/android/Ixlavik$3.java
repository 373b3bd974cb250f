package com.ixlavik.android;

import android.content.Context;
import android.util.Log;

import com.ixlavik.lib.bean.PaymentMethod;
import com.ixlavik.lib.plugin.interfaces.DynamicPaymentPlugin;
import com.ixlavik.lib.plugin.interfaces.PaymentFrameworkInterface;
import com.s1.lib.plugin.PluginManager;

/**
 * Creates the caller's payment method class and hands it to the payment plugin under pm.
 */
final class Ixlavik$3
  implements Runnable
{
  final Context val$context;
  final Class<? extends DynamicPaymentPlugin> val$plugin;
  final PaymentMethod val$pm;
  
  Ixlavik$3(Context context, Class<? extends DynamicPaymentPlugin> plugin, PaymentMethod pm)
  {
    this.val$context = context;
    this.val$plugin = plugin;
    this.val$pm = pm;
  }
  
  public final void run()
  {
    try
    {
      DynamicPaymentPlugin method = this.val$plugin.getDeclaredConstructor().newInstance();
      ((PaymentFrameworkInterface)PluginManager.getInstance(this.val$context).getPlugin("payment")).registerPaymentPlugin(method, this.val$pm);
    }
    catch (Exception e)
    {
      Log.e("ixlavikApi", "registerPaymentPlugin " + this.val$plugin, e);
    }
  }
}
