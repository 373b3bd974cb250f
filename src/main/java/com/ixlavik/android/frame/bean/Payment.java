package com.ixlavik.android.frame.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * An order of the payment server.
 */
public class Payment {

    public String id;

    public float price;

    public String identifier;

    public String status;

    /**
     * The order as the payment methods get it.
     */
    public Map<String, Object> asMap() {
        // Only id and price go in; identifier and status never reach the payment methods.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("id", id);
        // The float is boxed, so readers get a Float, not a Double.
        map.put("price", price);
        return map;
    }
}
