package com.ixlavik.android;

import android.content.Context;

import com.ixlavik.lib.plugin.interfaces.PaymentFrameworkInterface;
import com.s1.lib.plugin.PluginManager;

/**
 * Tells whether a payment method is registered under methodId.
 */
final class Ixlavik$6
  implements Runnable
{
  final Context val$context;
  final int val$methodId;
  final Ixlavik.PaymentListener val$listener;
  
  Ixlavik$6(Context context, int methodId, Ixlavik.PaymentListener listener)
  {
    this.val$context = context;
    this.val$methodId = methodId;
    this.val$listener = listener;
  }
  
  public final void run()
  {
    boolean available = ((PaymentFrameworkInterface)PluginManager.getInstance((Context)null).getPlugin("payment")).isAvailablePayment(this.val$context, this.val$methodId);
    if (this.val$listener != null)
    {
      if (available)
      {
        this.val$listener.onSuccess(String.valueOf(this.val$methodId));
        return;
      }
      this.val$listener.onFail("payment not available");
    }
  }
}
