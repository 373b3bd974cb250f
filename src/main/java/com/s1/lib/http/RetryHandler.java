package com.s1.lib.http;

/**
 * Consulted by HttpRequest when a reply is not 200: whether to send the request again.
 */
public interface RetryHandler {

    /**
     * Sends after the first one. 0 or less means no retry.
     */
    int getMaxRetries();

    boolean shouldRetry(HttpResponse response);
}
