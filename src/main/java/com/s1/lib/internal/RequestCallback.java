package com.s1.lib.internal;

/**
 * Result of HttpHelper.request, delivered on the main thread: the parsed bean (or the reply text
 * when no bean class was asked), or the ServerError.
 */
public interface RequestCallback {

    /**
     * result is a String when no bean class was asked, otherwise an instance of that class.
     */
    void onSuccess(Object result);

    void onError(ServerError error);
}
