// Stand-in for the UC billing SDK (a billing service, not rebuilt): a product of the billing catalogue.
package com.brivovia.payment.sdk;

public class Product {
    private final String id;
    private final int type;
    private final String name;
    private final String currencyId;
    private final double price;
    private final double rate;
    private final String extInfo;

    public Product(String id, int type, String name, String currencyId, double price, double rate, String extInfo) {
        this.id = id;
        this.type = type;
        this.name = name;
        this.currencyId = currencyId;
        this.price = price;
        this.rate = rate;
        this.extInfo = extInfo;
    }

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getCurrencyId() {
        return currencyId;
    }

    public double getPrice() {
        return price;
    }

    public double getRate() {
        return rate;
    }

    public String getExtInfo() {
        return extInfo;
    }
}
