/*
 * Sends one prepared HTTP request through HttpURLConnection and returns its status and text as an
 * HttpResponse. The request may be resent while a RetryHandler allows it. Each call to send opens
 * a new connection, applies the method, timeouts and headers, and writes the form body when there
 * is one. It then reads the whole reply or error stream as UTF-8. Any exception becomes a status
 * of -1, with the exception's text as the body, and the connection is disconnected on every path.
 */
package com.s1.lib.http;

import android.content.Context;
import android.util.Log;

import com.s1.lib.config.SdkConfig;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * One HTTP request over HttpURLConnection, built by ApiClient.RequestBuilder. The query (or, for
 * a form request, the body) is already encoded.
 */
public class HttpRequest {

    private final String method;
    private final String url;
    /**
     * A null form means no body is sent. Any non-null value, even "", makes the request a form
     * POST body.
     */
    private final String form;
    private final Map<String, String> headers;
    private final int timeout;
    private final RetryHandler retryHandler;

    public HttpRequest(String method, String url, String form, Map<String, String> headers, long timeout,
                       RetryHandler retryHandler) {
        this.method = method;
        this.url = url;
        this.form = form;
        this.headers = headers;
        // The long from the builder (15000 by default there) is narrowed to int milliseconds and
        // used for both the connect and the read timeout.
        this.timeout = (int) timeout;
        this.retryHandler = retryHandler;
    }

    /**
     * Sends the request; on a reply other than 200 the retry handler decides, up to its
     * getMaxRetries(), whether it is sent again.
     */
    public HttpResponse execute(Context ctx) {
        HttpResponse response = send();
        // The counter counts resends, not sends. With getMaxRetries() of 2 and a 500 reply that
        // shouldRetry accepts each time, send runs 3 times. shouldRetry is only asked while under
        // the limit and the status is not 200, which includes the -1 of a failed send.
        for (int i = 0; retryHandler != null && i < retryHandler.getMaxRetries()
                && response.statusCode != 200 && retryHandler.shouldRetry(response); i++)
            response = send();
        return response;
    }

    private HttpResponse send() {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod(method);
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            for (Map.Entry<String, String> h : headers.entrySet())
                conn.setRequestProperty(h.getKey(), h.getValue());
            if (form != null) {
                conn.setDoOutput(true);
                // This is set after the caller's headers, so it replaces any Content-Type among
                // them.
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = conn.getOutputStream();
                out.write(form.getBytes("UTF-8"));
                out.close();
            }
            int status = conn.getResponseCode();
            // Statuses of 400 and above come from the error stream. If that stream is null, the
            // body stays empty.
            InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; )
                    text.write(buf, 0, n);
                in.close();
            }
            return new HttpResponse(status, text.toString("UTF-8"));
        } catch (Exception e) {
            if (SdkConfig.DEBUG)
                Log.e("HttpRequest", method + " " + url + " failed", e);
            // No exception leaves send. ResponseParser treats this -1 like any other non-2xx
            // status.
            return new HttpResponse(-1, String.valueOf(e));
        } finally {
            if (conn != null)
                conn.disconnect();
        }
    }
}
