/*
 * Asks the payment plugin for a predicted payment with no query. A non-empty result goes to
 * onSuccess; otherwise the fixed 404 JSON goes to onFail. The listener runs on the same thread,
 * and a null listener gets nothing.
 */
package com.ixlavik.android;

import android.text.TextUtils;

import com.s1.lib.plugin.PluginManager;
import com.ixlavik.lib.plugin.interfaces.PaymentFrameworkInterface;

final class PredictPaymentTask
  implements Runnable
{
  final Ixlavik.PaymentListener listener;
  
  PredictPaymentTask(Ixlavik.PaymentListener listener)
  {
    this.listener = listener;
  }
  
  public final void run()
  {
    String payment = ((PaymentFrameworkInterface)PluginManager.getInstance(null).getPlugin("payment")).getPredictPayment();
    if (this.listener != null)
    {
      if (!TextUtils.isEmpty(payment))
      {
        this.listener.onSuccess(payment);
        return;
      }
      this.listener.onFail("{\"error_code\":\"404\",\"error_msg\":\"payment not found\"}");
    }
  }
}
