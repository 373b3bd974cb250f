package com.ixlavik.android;


import com.ixlavik.lib.plugin.interfaces.PaymentFrameworkInterface;
import com.s1.lib.plugin.PluginManager;

/**
 * Tells whether the item can be paid by SMS; a null listener means the answer is discarded.
 */
final class SupportSmsTask
  implements Runnable
{
  final String identifier;
  final Ixlavik.PaymentListener listener;
  
  SupportSmsTask(String identifier, Ixlavik.PaymentListener listener)
  {
    this.identifier = identifier;
    this.listener = listener;
  }
  
  public final void run()
  {
    boolean sms = ((PaymentFrameworkInterface)PluginManager.getInstance(null).getPlugin("payment")).isSupportSms(this.identifier);
    if (this.listener != null)
    {
      if (sms)
      {
        // Success carries back the identifier, not a plugin answer. PaymentPlugin says yes only
        // when the item's payConfig contains an sms key.
        this.listener.onSuccess(this.identifier);
        return;
      }
      this.listener.onFail("sms not supported");
    }
  }
}
