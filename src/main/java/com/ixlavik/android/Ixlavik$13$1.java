package com.ixlavik.android;

import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

/**
 * Charge result handler shared by the charge calls: CREATED_ORDER carries the order id to
 * onOrderCreated, any later result ends the charge with onChargePageFinished, on the main thread.
 */
class Ixlavik$13$1
  implements PluginResultHandler
{
  final Ixlavik.ChargeCallback val$callback;
  final String val$identifier;
  final String val$orderInfo;
  
  Ixlavik$13$1(Ixlavik.ChargeCallback callback, String identifier, String orderInfo)
  {
    this.val$callback = callback;
    this.val$identifier = identifier;
    this.val$orderInfo = orderInfo;
  }
  
  public void onHandlePluginResult(PluginResult result)
  {
    final PluginResult.Status status = result.getStatus();
    final String message = result.getMessage();
    if (this.val$callback != null) {
      Ixlavik.sMainHandler.post(new Runnable()
      {
        public void run()
        {
          if (status == PluginResult.Status.CREATED_ORDER) {
            Ixlavik$13$1.this.val$callback.onOrderCreated(message, Ixlavik$13$1.this.val$identifier, Ixlavik$13$1.this.val$orderInfo);
          } else {
            Ixlavik$13$1.this.val$callback.onChargePageFinished();
          }
        }
      });
    }
  }
}
