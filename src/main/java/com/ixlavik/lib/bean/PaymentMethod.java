package com.ixlavik.lib.bean;

/**
 * A payment method the game registers with Ixlavik.registerPaymentPlugin.
 */
public class PaymentMethod {

    /**
     * Matched against methodId in pay; a negative methodId there takes the first registered method
     * instead.
     */
    public int id;

    public String name;

    public PaymentMethod(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
