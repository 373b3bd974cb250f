package com.ixlavik.android;

import android.content.Context;

import com.ixlavik.lib.plugin.interfaces.PaymentFrameworkInterface;
import com.s1.lib.plugin.PluginManager;

/**
 * Tells whether the item can be paid by SMS; a null listener means the answer is discarded.
 */
final class Ixlavik$5
  implements Runnable
{
  final String val$identifier;
  final Ixlavik.PaymentListener val$listener;
  
  Ixlavik$5(String identifier, Ixlavik.PaymentListener listener)
  {
    this.val$identifier = identifier;
    this.val$listener = listener;
  }
  
  public final void run()
  {
    boolean sms = ((PaymentFrameworkInterface)PluginManager.getInstance((Context)null).getPlugin("payment")).isSupportSms(this.val$identifier);
    if (this.val$listener != null)
    {
      if (sms)
      {
        this.val$listener.onSuccess(this.val$identifier);
        return;
      }
      this.val$listener.onFail("sms not supported");
    }
  }
}
