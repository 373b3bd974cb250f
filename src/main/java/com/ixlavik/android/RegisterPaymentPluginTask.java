/*
 * Builds one instance of the caller's DynamicPaymentPlugin class and registers it with the payment
 * plugin together with pm. PaymentPlugin stores both the instance and pm under pm.id.
 */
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
final class RegisterPaymentPluginTask
  implements Runnable
{
  final Context context;
  final Class<? extends DynamicPaymentPlugin> plugin;
  final PaymentMethod pm;
  
  RegisterPaymentPluginTask(Context context, Class<? extends DynamicPaymentPlugin> plugin, PaymentMethod pm)
  {
    this.context = context;
    this.plugin = plugin;
    this.pm = pm;
  }
  
  public final void run()
  {
    try
    {
      // Needs an accessible no-argument constructor; a missing one, or one that throws, ends in
      // the catch.
      DynamicPaymentPlugin method = this.plugin.getDeclaredConstructor().newInstance();
      ((PaymentFrameworkInterface)PluginManager.getInstance(this.context).getPlugin("payment")).registerPaymentPlugin(method, this.pm);
    }
    catch (Exception e)
    {
      // A failed registration is only logged. The caller is not told, and the method is simply
      // absent from later payments.
      Log.e("ixlavikApi", "registerPaymentPlugin " + this.plugin, e);
    }
  }
}
