/*
 * Runnable that RegisterTask posts through the plugin to deliver a non-error registration result
 * to the task's non-null callback.
 */
package com.dorribex.android.noui.impl;

final class RegisterSuccessCallback
  implements Runnable
{
  final Object result;
  final RegisterTask task;

  RegisterSuccessCallback(RegisterTask task1, Object result)
  {
    this.task = task1;
    this.result = result;
  }

  @Override
  public final void run()
  {
    task.callback.onSuccess(result);
  }
}
