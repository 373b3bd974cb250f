package com.ixlavik.single.pack.entity;

/**
 * A channel payment's result: code 0 is success, any other a failure.
 */
public class PayResult {
    /**
     * Only 0 is success; every other value, negative ones included, is a failure.
     */
    public int code;
    public String productId;

    public PayResult(int code, String message, String productId, int channelId, int quantity) {
        this.code = code;
        this.productId = productId;
    }
}
