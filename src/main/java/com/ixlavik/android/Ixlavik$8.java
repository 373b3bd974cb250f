package com.ixlavik.android;

import android.content.Context;
import android.text.TextUtils;

import com.ixlavik.lib.plugin.interfaces.PaymentFrameworkInterface;
import com.s1.lib.plugin.PluginManager;

/**
 * Reports the predicted payment for the given JSON query; no answer is the 404 error reply.
 */
final class Ixlavik$8
  implements Runnable
{
  final String val$json;
  final Ixlavik.PaymentListener val$listener;
  
  Ixlavik$8(String json, Ixlavik.PaymentListener listener)
  {
    this.val$json = json;
    this.val$listener = listener;
  }
  
  public final void run()
  {
    String str = ((PaymentFrameworkInterface)PluginManager.getInstance((Context)null).getPlugin("payment")).getPredictPayment(this.val$json);
    if (this.val$listener != null)
    {
      if (!TextUtils.isEmpty(str))
      {
        this.val$listener.onSuccess(str);
        return;
      }
      this.val$listener.onFail("{\"error_code\":\"404\",\"error_msg\":\"payment not found\"}");
    }
  }
}
