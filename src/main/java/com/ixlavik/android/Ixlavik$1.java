package com.ixlavik.android;

import android.app.Activity;

import com.ixlavik.lib.plugin.interfaces.PaymentFrameworkInterface;
import com.s1.lib.plugin.PluginManager;

/**
 * The init task: copies the old database, loads the payment items, runs the app-init plugins and
 * then reports completion on the main thread. A failed item load leaves the SDK uninitialized.
 */
final class Ixlavik$1
  implements Runnable
{
  final Activity val$activity;
  final IxlavikSettings val$settings;
  final Ixlavik.IxlavikInterface val$callback;
  
  Ixlavik$1(Activity activity, IxlavikSettings settings, Ixlavik.IxlavikInterface callback)
  {
    this.val$activity = activity;
    this.val$settings = settings;
    this.val$callback = callback;
  }
  
  public final void run()
  {
    Ixlavik.initDatabase2NewVersion(this.val$activity);
    if (!((PaymentFrameworkInterface)PluginManager.getInstance(this.val$activity).getPlugin("payment")).initialize(this.val$activity)) {
      return;
    }
    Ixlavik.processOnAppInitListener(this.val$activity);
    Ixlavik.sHasInitializingDone = true;
    if (this.val$callback != null) {
      Ixlavik.sMainHandler.post(new Runnable()
      {
        public void run()
        {
          Ixlavik$1.this.val$callback.onSdkInitializeCompleted();
        }
      });
    }
  }
}
