package com.ixlavik.android;

import com.s1.lib.plugin.PluginResult;

/**
 * Main-thread delivery of a purchase result; only OK counts as success, every other status goes to
 * onPurchaseFailed with the message.
 */
class Ixlavik$12$1$1
  implements Runnable
{
  final Ixlavik$12$1 outer;
  final PluginResult.Status status;
  final String message;
  
  Ixlavik$12$1$1(Ixlavik$12$1 outer, PluginResult.Status status, String message)
  {
    this.outer = outer;
    this.status = status;
    this.message = message;
  }
  
  public void run()
  {
    if (this.status == PluginResult.Status.OK)
    {
      this.outer.outer.val$cb.onPurchaseSucceeded(this.outer.outer.val$idf);
      return;
    }
    this.outer.outer.val$cb.onPurchaseFailed(this.outer.outer.val$idf, this.message);
  }
}
