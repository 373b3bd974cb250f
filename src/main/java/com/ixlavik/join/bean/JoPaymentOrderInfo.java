/*
 * Plain holder of one order's sub number, status and coin amounts.
 */
package com.ixlavik.join.bean;

public class JoPaymentOrderInfo {
    public int coins_cost;
    public int order_status;
    public int paid_or_free_coins;
    public String sub_no;
}
