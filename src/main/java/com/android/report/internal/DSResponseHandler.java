package com.android.report.internal;

/**
 * Receives the status code and response text of a finished request.
 */
public interface DSResponseHandler {

    /**
     * Receives the status code and body text of a request that completed successfully.
     */
    public void onSuccess(final int statusCode, final String response);

    public void onFailure(final int statusCode, final String response);

}
