package com.ixlavik.android;

import android.app.Activity;
import android.content.Context;

import com.ixlavik.lib.plugin.interfaces.PaymentFrameworkInterface;
import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

/**
 * Shows the exit dialog; OK confirms the exit, any other answer cancels it.
 */
final class Ixlavik$16
  implements Runnable
{
  final Ixlavik.ExitCallback val$callback;
  final Activity val$activity;
  
  Ixlavik$16(Ixlavik.ExitCallback callback, Activity activity)
  {
    this.val$callback = callback;
    this.val$activity = activity;
  }
  
  public final void run()
  {
    ((PaymentFrameworkInterface)PluginManager.getInstance((Context)null).getPlugin("payment")).showExit(this.val$activity, new PluginResultHandler()
    {
      public void onHandlePluginResult(final PluginResult result)
      {
        if (Ixlavik$16.this.val$callback == null) {
          return;
        }
        Ixlavik.sMainHandler.post(new Runnable()
        {
          public void run()
          {
            if (result.getStatus() == PluginResult.Status.OK) {
              Ixlavik$16.this.val$callback.onExitConfirmed();
            } else {
              Ixlavik$16.this.val$callback.onExitCanceled();
            }
          }
        });
      }
    });
  }
}
