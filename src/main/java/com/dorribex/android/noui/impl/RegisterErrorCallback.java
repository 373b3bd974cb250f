/*
 * Runnable that RegisterTask posts through the plugin to hand a failed registration result, cast
 * to ServerError, to the task's callback.
 */
package com.dorribex.android.noui.impl;

import com.s1.lib.internal.ServerError;

final class RegisterErrorCallback
  implements Runnable
{
  final Object result;
  final RegisterTask task;

  @Override
  public final void run()
  {
    // RegisterTask creates this only when the parsed result is a ServerError and the callback is
    // non-null, so the cast and the call hold.
    task.callback.onError((ServerError)result);
  }

  RegisterErrorCallback(RegisterTask task1, Object result)
  {
    this.task = task1;
    this.result = result;
  }
}
