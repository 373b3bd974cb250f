/*
 * Asks the payment plugin for its pre-pay info and gives a non-empty answer to the listener's
 * onSuccess, or reports onFail. The listener is called on the thread that runs this task, not
 * posted to the main handler.
 */
package com.ixlavik.android;

import android.content.Context;
import android.text.TextUtils;

import com.ixlavik.lib.plugin.interfaces.PaymentFrameworkInterface;
import com.s1.lib.plugin.PluginManager;

/**
 * Reports the payment methods that can be used before paying.
 */
final class PayPreInfoTask
  implements Runnable
{
  final Context context;
  final Ixlavik.PaymentListener listener;
  
  PayPreInfoTask(Context context, Ixlavik.PaymentListener listener)
  {
    this.context = context;
    this.listener = listener;
  }
  
  public final void run()
  {
    // In PaymentPlugin this is a JSON array of the registered PaymentMethod descriptions, or null
    // when none are registered.
    String preInfo = ((PaymentFrameworkInterface)PluginManager.getInstance(null).getPlugin("payment")).getPayPreInfo(this.context);
    if (this.listener != null)
    {
      // Both null and an empty string count as no method.
      if (!TextUtils.isEmpty(preInfo))
      {
        this.listener.onSuccess(preInfo);
        return;
      }
      this.listener.onFail("no payment method");
    }
  }
}
