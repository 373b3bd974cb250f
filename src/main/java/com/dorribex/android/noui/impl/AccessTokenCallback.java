/*
 * Handles the reply to the token request that RetryPolicy sends after a 401. On success it stores
 * the new token and secret, then reruns the account query with the task's original listener and
 * init flag. On failure it passes the ServerError to that listener, if one is set.
 */
package com.dorribex.android.noui.impl;

import com.s1.lib.internal.ServerError;
import com.s1.lib.internal.ApiRequest;

final class AccessTokenCallback
  implements ApiRequest.Callback
{
  final RetryPolicy retryPolicy;

  AccessTokenCallback(RetryPolicy retryPolicy)
  {
    this.retryPolicy = retryPolicy;
  }

  @Override
  public final void onSuccess(String token, String secret)
  {
      this.retryPolicy.task.plugin.saveToken(token, secret);
      this.retryPolicy.task.plugin.getAccountInfo(this.retryPolicy.task.callback, this.retryPolicy.task.isInit, false);
  }

  @Override
  public final void onFail(ServerError error)
  {
      if (this.retryPolicy.task.callback != null)
        this.retryPolicy.task.callback.onError(error);
  }
}
