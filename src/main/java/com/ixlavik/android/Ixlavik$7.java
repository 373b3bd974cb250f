package com.ixlavik.android;

import android.content.Context;
import android.text.TextUtils;

import com.ixlavik.lib.plugin.interfaces.PaymentFrameworkInterface;
import com.s1.lib.plugin.PluginManager;

/**
 * Reports the payment methods that can be used before paying.
 */
final class Ixlavik$7
  implements Runnable
{
  final Context val$context;
  final Ixlavik.PaymentListener val$listener;
  
  Ixlavik$7(Context context, Ixlavik.PaymentListener listener)
  {
    this.val$context = context;
    this.val$listener = listener;
  }
  
  public final void run()
  {
    String str = ((PaymentFrameworkInterface)PluginManager.getInstance((Context)null).getPlugin("payment")).getPayPreInfo(this.val$context);
    if (this.val$listener != null)
    {
      if (!TextUtils.isEmpty(str))
      {
        this.val$listener.onSuccess(str);
        return;
      }
      this.val$listener.onFail("no payment method");
    }
  }
}
