package com.s1.lib.http;

/**
 * A server reply: its status (-1 when no reply came) and its text.
 */
public class HttpResponse {

    /**
     * -1 means no reply came, and the body then holds the exception text.
     */
    public int statusCode;
    public String body;

    public HttpResponse(int statusCode, String body) {
        this.statusCode = statusCode;
        this.body = body;
    }
}
