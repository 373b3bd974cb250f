/*
 * Runs on the main handler and hands one result to PurchaseTask's callback. OK calls
 * onPurchaseSucceeded with the product identifier; any other status calls onPurchaseFailed with
 * the identifier and the plugin's message.
 */
package com.ixlavik.android;

import com.s1.lib.plugin.PluginResult;

class PurchaseResultDelivery
  implements Runnable
{
  final PurchaseResultHandler outer;
  final PluginResult.Status status;
  final String message;
  
  PurchaseResultDelivery(PurchaseResultHandler outer, PluginResult.Status status, String message)
  {
    this.outer = outer;
    this.status = status;
    this.message = message;
  }
  
  public void run()
  {
    if (this.status == PluginResult.Status.OK)
    {
      this.outer.outer.cb.onPurchaseSucceeded(this.outer.outer.productIdentifier);
      return;
    }
    this.outer.outer.cb.onPurchaseFailed(this.outer.outer.productIdentifier, this.message);
  }
}
