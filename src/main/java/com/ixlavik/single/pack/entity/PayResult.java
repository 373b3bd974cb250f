package com.ixlavik.single.pack.entity;

/**
 * 渠道支付结果: code 0 成功, 其它失败.
 */
public class PayResult {
    public int code;
    public String message;
    public String productId;
    public int channelId;
    public int quantity;

    public PayResult(int code, String message, String productId, int channelId, int quantity) {
        this.code = code;
        this.message = message;
        this.productId = productId;
        this.channelId = channelId;
        this.quantity = quantity;
    }
}
