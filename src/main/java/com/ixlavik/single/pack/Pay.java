/*
 * Result types of pay calls: PayResult holds the product list, PayGood one product, and
 * PaymentOrderInfo one order's status and coin amounts.
 */
package com.ixlavik.single.pack;

import java.util.List;

public class Pay {
    /**
     * Product list, {@link FuncType#Get_Product_List}
     */
    public static class PayResult {
        public List<PayGood> goods_list;
    }

    /**
     * One listed product; WhaleCallBack.onResult passes on only its extension.
     */
    public static class PayGood {
        public String desp;
        public String extension;
        public String good_icon_url;
        public String good_id;
        public float good_price;
        public int good_status;
        public String name;
        public String quantifier;
    }

    /**
     * Order query, {@link FuncType#Query_Payment}
     */
    public static class PaymentOrderInfo {
        public int coins_cost;
        public int order_status;
        public int paid_or_free_coins;
        public String sub_no;
    }
}
