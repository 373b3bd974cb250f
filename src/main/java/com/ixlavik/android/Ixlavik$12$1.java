package com.ixlavik.android;

import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

/**
 * Purchase result handler; a null callback means the result is ignored and nothing is posted.
 */
class Ixlavik$12$1
  implements PluginResultHandler
{
  final Ixlavik$12 outer;
  
  Ixlavik$12$1(Ixlavik$12 outer)
  {
    this.outer = outer;
  }
  
  public void onHandlePluginResult(PluginResult result)
  {
    // Captures status and message before posting so the runnable never touches the result object.
    PluginResult.Status status = result.getStatus();
    String message = result.getMessage();
    if (this.outer.val$cb != null) {
      // deliver the purchase result on the main thread
      Ixlavik.sMainHandler.post(new Ixlavik$12$1$1(this, status, message));
    }
  }
}
