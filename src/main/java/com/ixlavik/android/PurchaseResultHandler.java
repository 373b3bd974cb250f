/*
 * Result handler for PurchaseTask: takes status and message from the plugin result and posts them
 * to the main handler as a PurchaseResultDelivery. When the task has no callback, nothing is
 * posted.
 */
package com.ixlavik.android;

import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

class PurchaseResultHandler
  implements PluginResultHandler
{
  final PurchaseTask outer;
  
  PurchaseResultHandler(PurchaseTask outer)
  {
    this.outer = outer;
  }
  
  public void onHandlePluginResult(PluginResult result)
  {
    PluginResult.Status status = result.getStatus();
    String message = result.getMessage();
    if (this.outer.cb != null) {
      // deliver the purchase result on the main thread
      Ixlavik.sMainHandler.post(new PurchaseResultDelivery(this, status, message));
    }
  }
}
