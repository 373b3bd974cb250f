package com.ixlavik.android;

import android.content.Context;
import android.text.TextUtils;

import com.s1.lib.plugin.PluginManager;
import com.ixlavik.lib.plugin.interfaces.PaymentFrameworkInterface;

/**
 * Reports the predicted payment; a null listener means the lookup still runs but its result is
 * discarded.
 */
final class Ixlavik$4
  implements Runnable
{
  final Ixlavik.PaymentListener listener;
  
  Ixlavik$4(Ixlavik.PaymentListener listener)
  {
    this.listener = listener;
  }
  
  public final void run()
  {
    String str = ((PaymentFrameworkInterface)PluginManager.getInstance((Context)null).getPlugin("payment")).getPredictPayment();
    if (this.listener != null)
    {
      // Both null and empty strings are treated as no payment and answered with a JSON error
      // carrying code 404.
      if (!TextUtils.isEmpty(str))
      {
        this.listener.onSuccess(str);
        return;
      }
      this.listener.onFail("{\"error_code\":\"404\",\"error_msg\":\"payment not found\"}");
    }
  }
}
