package com.dorribex.android.noui.impl;

import com.s1.lib.internal.ApiClient;
import com.s1.lib.internal.RequestCallback;
import com.s1.lib.internal.ResponseParser;
import com.s1.lib.internal.ServerError;

import java.util.HashMap;

/**
 * Sends a request signed with the token pair in the background (GET with flag 257, other methods
 * with 4353) and passes the reply text or the ServerError to the callback on the UI thread.
 */
final class OAuthRequestTask implements Runnable {

    final UserLoginPlugin plugin;
    final String method;
    final String url;
    final HashMap<String, ?> params;
    final RequestCallback callback;

    OAuthRequestTask(UserLoginPlugin plugin1, String method1, String url1, HashMap<String, ?> params1,
                     RequestCallback callback1) {
        this.plugin = plugin1;
        this.method = method1;
        this.url = url1;
        this.params = params1;
        this.callback = callback1;
    }

    @Override
    public final void run() {
        // Only an exact, case-sensitive "GET" takes flag 257; any other method string, including
        // "get" or null, takes 4353.
        int flag = "GET".equals(method) ? 257 : 4353;
        ApiClient.RequestBuilder request = new ApiClient.RequestBuilder();
        request.setMethod(method);
        // The same flag goes to both the URL and the request flags; keep the two in step.
        request.setUrl(ApiClient.RequestBuilder.buildUrl(url, flag));
        request.setFlags(flag);
        request.setParams(params);
        final Object result = new ResponseParser(request.build().execute(ApiClient.getContext())).parse(null);
        plugin.post(new Runnable() {
            @Override
            public void run() {
                // A ServerError goes to onError; every other result, null included, goes to
                // onSuccess.
                if (result instanceof ServerError)
                    callback.onError((ServerError) result);
                else
                    callback.onSuccess(result);
            }
        });
    }
}
