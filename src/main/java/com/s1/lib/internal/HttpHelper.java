package com.s1.lib.internal;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends SDK requests on one background thread and hands the parsed result to the callback on the
 * main thread.
 */
public final class HttpHelper {

    /**
     * One thread: requests run one at a time, in the order they were submitted.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static ExecutorService getExecutor() {
        return executor;
    }

    /**
     * @param path  an API path (under server_url with FLAG_API) or an absolute URL
     * @param cls   the bean the JSON reply is parsed into; null hands on the reply text
     */
    public static void request(final String method, final String path, final Map<String, ?> params, final int flags,
                               final Class<?> cls, final RequestCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The params map is read here, later and on this thread. Callers should not change
                // it after calling request.
                ApiClient.RequestBuilder request = new ApiClient.RequestBuilder();
                request.setMethod(method);
                request.setFlags(flags);
                request.setUrl(ApiClient.RequestBuilder.buildUrl(path, flags));
                request.setParams(params);
                // Sending and parsing stay off the main thread. The result is a bean, the reply
                // text, or a ServerError, never an exception from the network.
                final Object result = new ResponseParser(request.build().execute(ApiClient.getContext())).parse(cls);
                // Callbacks are always delivered on the main thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // If the asked bean class is ServerError itself, the result always goes to
                        // onError.
                        if (result instanceof ServerError)
                            callback.onError((ServerError) result);
                        else
                            callback.onSuccess(result);
                    }
                });
            }
        });
    }
}
