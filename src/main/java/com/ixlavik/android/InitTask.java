package com.ixlavik.android;

import android.app.Activity;

import com.ixlavik.lib.plugin.interfaces.PaymentFrameworkInterface;
import com.s1.lib.plugin.PluginManager;

/**
 * The init task: copies the old database, loads the payment items, runs the app-init plugins and
 * then reports completion on the main thread. A failed item load leaves the SDK uninitialized.
 */
final class InitTask
  implements Runnable
{
  final Activity activity;
  final IxlavikSettings settings;
  final Ixlavik.IxlavikInterface callback;
  
  InitTask(Activity activity, IxlavikSettings settings, Ixlavik.IxlavikInterface callback)
  {
    this.activity = activity;
    this.settings = settings;
    this.callback = callback;
  }
  
  public final void run()
  {
    // The database copy always runs, even if the item load that follows fails.
    Ixlavik.initDatabase2NewVersion(this.activity);
    // On failure the task returns silently: no callback is made and sHasInitializingDone is left
    // unchanged.
    if (!((PaymentFrameworkInterface)PluginManager.getInstance(this.activity).getPlugin("payment")).initialize(this.activity)) {
      return;
    }
    Ixlavik.processOnAppInitListener(this.activity);
    // Set before completion is posted, so the flag is already true when onSdkInitializeCompleted
    // runs.
    Ixlavik.sHasInitializingDone = true;
    if (this.callback != null) {
      Ixlavik.sMainHandler.post(new Runnable()
      {
        public void run()
        {
          callback.onSdkInitializeCompleted();
        }
      });
    }
  }
}
