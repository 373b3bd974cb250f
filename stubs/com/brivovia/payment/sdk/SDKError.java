// Stand-in for the UC billing SDK (a billing service, not rebuilt): an error with a code.
package com.brivovia.payment.sdk;

public class SDKError extends Exception {
    private final int code;

    public SDKError(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
