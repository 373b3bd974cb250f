/*
 * Asks the payment plugin whether the method can be used in this context and answers the listener:
 * onSuccess gets the method id as text, onFail a fixed message.
 */
package com.ixlavik.android;

import android.content.Context;

import com.ixlavik.lib.plugin.interfaces.PaymentFrameworkInterface;
import com.s1.lib.plugin.PluginManager;

/**
 * Tells whether a payment method is registered under methodId.
 */
final class AvailablePaymentTask
  implements Runnable
{
  final Context context;
  final int methodId;
  final Ixlavik.PaymentListener listener;
  
  AvailablePaymentTask(Context context, int methodId, Ixlavik.PaymentListener listener)
  {
    this.context = context;
    this.methodId = methodId;
    this.listener = listener;
  }
  
  public final void run()
  {
    boolean available = ((PaymentFrameworkInterface)PluginManager.getInstance(null).getPlugin("payment")).isAvailablePayment(this.context, this.methodId);
    // With no listener the check still runs, but its answer is dropped.
    if (this.listener != null)
    {
      if (available)
      {
        // For methodId 3, onSuccess receives "3".
        this.listener.onSuccess(String.valueOf(this.methodId));
        return;
      }
      this.listener.onFail("payment not available");
    }
  }
}
