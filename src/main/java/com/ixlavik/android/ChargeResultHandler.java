package com.ixlavik.android;

import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

/**
 * Charge result handler shared by the charge calls: CREATED_ORDER carries the order id to
 * onOrderCreated, any later result ends the charge with onChargePageFinished, on the main thread.
 */
class ChargeResultHandler
  implements PluginResultHandler
{
  final Ixlavik.ChargeCallback callback;
  final String identifier;
  final String orderInfo;
  
  ChargeResultHandler(Ixlavik.ChargeCallback callback, String identifier, String orderInfo)
  {
    this.callback = callback;
    this.identifier = identifier;
    this.orderInfo = orderInfo;
  }
  
  public void onHandlePluginResult(PluginResult result)
  {
    // Status and message are read now, on the reporting thread; only these two values reach the
    // main thread.
    final PluginResult.Status status = result.getStatus();
    final String message = result.getMessage();
    // Without a callback the result is dropped and nothing is posted.
    if (this.callback != null) {
      Ixlavik.sMainHandler.post(new Runnable()
      {
        public void run()
        {
          // Any status other than CREATED_ORDER, errors included, ends the charge.
          if (status == PluginResult.Status.CREATED_ORDER) {
            callback.onOrderCreated(message, identifier, orderInfo);
          } else {
            callback.onChargePageFinished();
          }
        }
      });
    }
  }
}
