/*
 * Takes the payment plugin's answer for a MethodPurchaseTask, reads status and message right away,
 * and posts them to the main handler as a MethodPurchaseResultDelivery. When the task has no
 * callback, the result is dropped.
 */
package com.ixlavik.android;

import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

class MethodPurchaseResultHandler
  implements PluginResultHandler
{
  final MethodPurchaseTask outer;
  
  MethodPurchaseResultHandler(MethodPurchaseTask outer)
  {
    this.outer = outer;
  }
  
  public void onHandlePluginResult(PluginResult result)
  {
    PluginResult.Status status = result.getStatus();
    String message = result.getMessage();
    if (this.outer.cb != null) {
      // deliver the purchase result on the main thread
      Ixlavik.sMainHandler.post(new MethodPurchaseResultDelivery(this, status, message));
    }
  }
}
