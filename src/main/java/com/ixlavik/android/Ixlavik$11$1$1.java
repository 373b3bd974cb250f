package com.ixlavik.android;

import com.s1.lib.plugin.PluginResult;

/**
 * Runs on the main thread; any status other than OK, including null, is reported as a failure
 * carrying the plugin's message.
 */
class Ixlavik$11$1$1
  implements Runnable
{
  final Ixlavik$11$1 outer;
  final PluginResult.Status status;
  final String message;
  
  Ixlavik$11$1$1(Ixlavik$11$1 outer, PluginResult.Status status, String message)
  {
    this.outer = outer;
    this.status = status;
    this.message = message;
  }
  
  public void run()
  {
    // Reference comparison is enough because enum constants are singletons.
    if (this.status == PluginResult.Status.OK)
    {
      this.outer.outer.val$cb.onPurchaseSucceeded(this.outer.outer.val$productIdentifier);
      return;
    }
    this.outer.outer.val$cb.onPurchaseFailed(this.outer.outer.val$productIdentifier, this.message);
  }
}
