// Stand-in for the UC billing SDK (a billing service, not rebuilt): the reply of a successful call.
package com.brivovia.payment.sdk;

public class Response {
    private String message;

    public Response(String message) {
        this.message = message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
