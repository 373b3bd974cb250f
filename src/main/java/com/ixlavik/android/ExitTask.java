/*
 * Calls the payment plugin's showExit for the activity; its result is reposted to
 * Ixlavik.sMainHandler and ends in onExitConfirmed or onExitCanceled.
 */
package com.ixlavik.android;

import android.app.Activity;

import com.ixlavik.lib.plugin.interfaces.PaymentFrameworkInterface;
import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

/**
 * Shows the exit dialog; OK confirms the exit, any other answer cancels it.
 */
final class ExitTask
  implements Runnable
{
  final Ixlavik.ExitCallback callback;
  final Activity activity;
  
  ExitTask(Ixlavik.ExitCallback callback, Activity activity)
  {
    this.callback = callback;
    this.activity = activity;
  }
  
  public final void run()
  {
    ((PaymentFrameworkInterface)PluginManager.getInstance(null).getPlugin("payment")).showExit(this.activity, new PluginResultHandler()
    {
      public void onHandlePluginResult(final PluginResult result)
      {
        // With no callback the result is dropped before posting, so nothing is queued on the main
        // thread.
        if (callback == null) {
          return;
        }
        // Posting runs the callback on the main handler's thread, whatever thread showExit answers
        // on.
        Ixlavik.sMainHandler.post(new Runnable()
        {
          public void run()
          {
            if (result.getStatus() == PluginResult.Status.OK) {
              callback.onExitConfirmed();
            } else {
              callback.onExitCanceled();
            }
          }
        });
      }
    });
  }
}
