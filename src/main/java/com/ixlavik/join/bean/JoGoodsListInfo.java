/*
 * Wraps the product list; goodslist holds each product's JoGoodsInfo.
 */
package com.ixlavik.join.bean;

import java.util.List;

public class JoGoodsListInfo {
    public List<JoGoodsInfo> goodslist;
}
