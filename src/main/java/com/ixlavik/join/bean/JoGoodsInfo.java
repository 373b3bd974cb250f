/*
 * Plain holder of one product: id, name, price, status, icon, unit word and description.
 */
package com.ixlavik.join.bean;

public class JoGoodsInfo {
    public String desp;
    /** The channel's own product entry (JSON). */
    public String extension;
    public String goods_icon_url;
    public String goods_id;
    public float goods_price;
    public int goods_status;
    public String name;
    public String quantifier;
}
