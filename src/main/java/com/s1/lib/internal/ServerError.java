package com.s1.lib.internal;

/**
 * An error reply of the server ({"err_code":..,"err_detail":".."}) or a failed request.
 */
public class ServerError {

    /**
     * Taken from the reply's JSON, or the HTTP status when the body is not a server error (-1
     * means no reply).
     */
    public int err_code;
    public String err_detail;

    @Override
    public String toString() {
        return "ServerError{err_code=" + err_code + ", err_detail=" + err_detail + "}";
    }
}
