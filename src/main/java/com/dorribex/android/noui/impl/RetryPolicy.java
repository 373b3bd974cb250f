/*
 * Retry handler for the credentials request in VerifyCredentialsTask. Non-200 responses are
 * retried, up to 2 times. A 401 while the task allows retry is not retried: instead it sends a
 * fresh request from RequestFactory.create with 4, whose AccessTokenCallback reruns the account
 * query.
 */
package com.dorribex.android.noui.impl;

import com.s1.lib.http.HttpResponse;
import com.s1.lib.http.RetryHandler;
import com.s1.lib.internal.RequestFactory;
import com.s1.lib.internal.ApiRequest;

final class RetryPolicy
        implements RetryHandler
{
    final VerifyCredentialsTask task;

    RetryPolicy(VerifyCredentialsTask task1) {
        this.task = task1;
    }

    @Override
    public final int getMaxRetries() {
        return 2;
    }

    @Override
    public final boolean shouldRetry(HttpResponse response) {
        if(response.statusCode != 200)
        {
            // This path returns false; VerifyCredentialsTask then also returns without calling its
            // listener, leaving the report to the rerun query.
            if(response.statusCode == 401 && task.allowRetry)
            {
                // Token expired: request a new one, then query the account again
                ApiRequest request = RequestFactory.create(task.plugin.context, 4);
                request.setCallback(new AccessTokenCallback(this));
                request.send();
            } else
            {
                return true;
            }
        } else
        {
            return false;
        }
        return false;
    }
}
