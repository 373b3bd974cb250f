package com.ixlavik.android;

import android.content.Context;
import android.text.TextUtils;

import com.ixlavik.lib.plugin.interfaces.PaymentFrameworkInterface;
import com.s1.lib.plugin.PluginManager;

/**
 * Reports the givens of every item as one JSON text.
 */
final class Ixlavik$19
  implements Runnable
{
  final Ixlavik.IxlavikCallBack val$callback;
  
  Ixlavik$19(Ixlavik.IxlavikCallBack callback)
  {
    this.val$callback = callback;
  }
  
  public final void run()
  {
    String str = ((PaymentFrameworkInterface)PluginManager.getInstance((Context)null).getPlugin("payment")).getGivensListForProduct();
    if (this.val$callback != null)
    {
      if (!TextUtils.isEmpty(str))
      {
        this.val$callback.onSucceeded(str);
        return;
      }
      this.val$callback.onFailed("no givens");
    }
  }
}
