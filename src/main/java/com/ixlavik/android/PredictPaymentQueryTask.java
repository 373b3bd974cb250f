/*
 * Passes the caller's JSON query to the payment plugin's getPredictPayment and reports the result
 * string to the listener, on the thread that runs the task.
 */
package com.ixlavik.android;

import android.text.TextUtils;

import com.ixlavik.lib.plugin.interfaces.PaymentFrameworkInterface;
import com.s1.lib.plugin.PluginManager;

/**
 * Reports the predicted payment for the given JSON query; no answer is the 404 error reply.
 */
final class PredictPaymentQueryTask
  implements Runnable
{
  final String json;
  final Ixlavik.PaymentListener listener;
  
  PredictPaymentQueryTask(String json, Ixlavik.PaymentListener listener)
  {
    this.json = json;
    this.listener = listener;
  }
  
  public final void run()
  {
    // PaymentPlugin parses json into extra request fields; a null query sends only the common
    // fields.
    String payment = ((PaymentFrameworkInterface)PluginManager.getInstance(null).getPlugin("payment")).getPredictPayment(this.json);
    if (this.listener != null)
    {
      // An empty string counts as no answer, the same as null.
      if (!TextUtils.isEmpty(payment))
      {
        this.listener.onSuccess(payment);
        return;
      }
      this.listener.onFail("{\"error_code\":\"404\",\"error_msg\":\"payment not found\"}");
    }
  }
}
