// Stand-in for the UC billing SDK (a billing service, not rebuilt). Its catalogue holds the products
// a caller gives it (setProducts); pay answers unpaid unless a test's own call sets paid (setPaid).
package com.brivovia.payment.sdk;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class SDKCore {
    private static final List<Product> catalogue = new ArrayList<Product>();
    private static boolean initialized;
    private static boolean paid;

    public static void setProducts(List<Product> products) {
        catalogue.clear();
        catalogue.addAll(products);
    }

    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public static void initSDK(Activity activity, Intent intent, SDKCallbackListener listener) throws SDKError {
        initialized = true;
        listener.onSuccessful(0, new Response("init ok"));
    }

    /**
     * Null until initSDK succeeds.
     */
    public static List<Product> getProductList() {
        return initialized ? catalogue : null;
    }

    public static void pay(Activity activity, Intent intent, SDKCallbackListener listener) {
        if (!paid) {
            listener.onErrorResponse(new SDKError(-2, "unpaid"));
        } else {
            listener.onSuccessful(1, new Response("paid " + intent.getStringExtra("cp_order_id")));
        }
    }

    public static void exitSDK(Activity activity) {
        initialized = false;
    }
}
