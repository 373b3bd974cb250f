/*
 * Fetches the givens text from the payment plugin and hands it to the callback on the thread
 * running this task, with no repost to the main handler.
 */
package com.ixlavik.android;

import android.text.TextUtils;

import com.ixlavik.lib.plugin.interfaces.PaymentFrameworkInterface;
import com.s1.lib.plugin.PluginManager;

/**
 * Reports the givens of every item as one JSON text.
 */
final class GivensListTask
  implements Runnable
{
  final Ixlavik.IxlavikCallBack callback;
  
  GivensListTask(Ixlavik.IxlavikCallBack callback)
  {
    this.callback = callback;
  }
  
  public final void run()
  {
    String givens = ((PaymentFrameworkInterface)PluginManager.getInstance(null).getPlugin("payment")).getGivensListForProduct();
    if (this.callback != null)
    {
      // TextUtils.isEmpty treats both null and "" as empty, so either leads to onFailed("no
      // givens"); with no callback nothing is reported.
      if (!TextUtils.isEmpty(givens))
      {
        this.callback.onSucceeded(givens);
        return;
      }
      this.callback.onFailed("no givens");
    }
  }
}
