/*
 * Delivers one plugin result to the PurchaseCallback of the MethodPurchaseTask two links up.
 * Status OK calls onPurchaseSucceeded with the task's identifier; any other status calls
 * onPurchaseFailed with that identifier and the plugin's message.
 */
package com.ixlavik.android;

import com.s1.lib.plugin.PluginResult;

class MethodPurchaseResultDelivery
  implements Runnable
{
  final MethodPurchaseResultHandler outer;
  final PluginResult.Status status;
  final String message;
  
  MethodPurchaseResultDelivery(MethodPurchaseResultHandler outer, PluginResult.Status status, String message)
  {
    this.outer = outer;
    this.status = status;
    this.message = message;
  }
  
  public void run()
  {
    if (this.status == PluginResult.Status.OK)
    {
      // cb is not null-checked here because the handler only posts this when cb is set.
      this.outer.outer.cb.onPurchaseSucceeded(this.outer.outer.identifier);
      return;
    }
    this.outer.outer.cb.onPurchaseFailed(this.outer.outer.identifier, this.message);
  }
}
