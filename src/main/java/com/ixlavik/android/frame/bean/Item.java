package com.ixlavik.android.frame.bean;

import com.ixlavik.android.Ixlavik;

import java.util.List;
import java.util.Map;

/**
 * An item of the payment server: the product, how it may be paid (payConfig) and what is given
 * with it.
 */
public class Item {

    public Ixlavik.Product product;

    /**
     * Values are plain Objects, so readers must cast them.
     */
    public Map<String, Object> payConfig;

    public List<Object> givens;
}
