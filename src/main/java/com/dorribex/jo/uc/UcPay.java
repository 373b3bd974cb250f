/*
 * Runs one payment at a time through a shared singleton. pay looks up the product in the SDK
 * product list and asks the server to create an order with its currency, price and app id. The
 * order callback then calls startPay, which builds an Intent with the order id and a notify URL
 * chosen by region, and hands it to SDKCore.pay. Every outcome clears the busy flag and posts a
 * PayNotifyTask on the activity's UI thread: a missing product, an order failure, an SDK exception
 * or the SdkPayCallback result. The fields hold the current payment's state for those callbacks
 * and tasks.
 */
package com.dorribex.jo.uc;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.ixlavik.android.Ixlavik;
import com.ixlavik.single.pack.notifier.PayResultListener;
import com.brivovia.payment.sdk.Product;
import com.brivovia.payment.sdk.SDKCore;
import com.s1.lib.config.RegionSettings;
import com.s1.lib.internal.PluginConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class UcPay {
    private static final String TAG = "UcPay"; 
    
    /**
     * A single shared instance holds the state of the current payment; the next pay after its
     * result replaces it.
     */
    private static UcPay INSTANCE = new UcPay();
    
    private UcPay() {
    }

    public static UcPay getInstance() {
        return INSTANCE;
    }
    
    /**
     * True while no payment runs: pay clears it, and every result path sets it back, so a second
     * pay before the first result returns early.
     */
    boolean readyToPay = true;
    /**
     * May be null; every notification path checks it before posting a task.
     */
    PayResultListener payListener;
    /**
     * PayNotifyTask reads this only when it runs, so it reports whatever id is stored at that
     * moment.
     */
    String productId = null;
    /**
     * Filled from the order callback, and sent by startPay as "cp_order_id".
     */
    String cpOrderId = null;
    /**
     * Its runOnUiThread carries every result notification, so pay must set it before any failure
     * path can post.
     */
    Activity activity = null;
    
    /**
     * The product matched in pay. startPay reads its id, so this must be set before the order is
     * created.
     */
    Product product = null;
    
    public final void pay(final Activity activity, final String productId, final PayResultListener payListener) {
        // A call made while a payment is running returns without ever notifying its listener.
        if (!readyToPay) {
            return;
        }
        readyToPay = false;

        // These fields are stored before validation, so even the failure notice below uses this
        // call's listener and product id.
        this.productId = productId;
        this.payListener = payListener;

        this.activity = activity;
        // A null or empty id fails at once with -1 and "product not find" after freeing the flag.
        if (productId == null || "".equals(productId)) {
            readyToPay = true;

            if (this.payListener != null) {
                this.activity.runOnUiThread(new PayNotifyTask(this, -1, "product not find"));
            }
            return;
        }

        // 清除上一次支付选中的商品
        this.product = null;
        List<Product> products = SDKCore.getProductList();
        for (Product p : products) {
            if (p.getId().equals(productId)) {
                this.product = p;
                break;
            }
        }
        if(this.product==null) {
            readyToPay = true;
            
            if (payListener != null) {
                this.activity.runOnUiThread(new PayNotifyTask(this, -1, "product not find"));
            }
            return;
        }
        
        // Currency and price come from the matched product, and the app id comes from plugin
        // config.
        Map<String, Object> extInfo = new HashMap<String, Object>();
        extInfo.put("currency", product.getCurrencyId());
        extInfo.put("charge_amount", product.getPrice());
        extInfo.put("app_id", PluginConfig.getInstance().getValue("uc_app_id"));

        // The method id is parsed from the "methodId" config string. startPay runs only once the
        // order callback delivers an order map.
        Ixlavik.createOrder(activity, Integer.valueOf(PluginConfig.getInstance().getValue("methodId")),

                productId, null, extInfo, null, 1.0F, new Ixlavik.OrderCallback() {
                    @Override
                    public final void onOrderCreated(Map<String, Object> orderInf) {
                        // The order id is read from the "order.id" key of the callback map.
                        cpOrderId = (String) orderInf.get("order.id");
                        Log.i("channelOrderId", cpOrderId + "");       
                        
                        startPay();
                        
                    }

                    @Override
                    public final void onFailed(String failedInfo) {

                        // A null or empty failure text is replaced with a default before being
                        // reported as -1.
                        if (TextUtils.isEmpty(failedInfo)) {
                            failedInfo = "create order failed";
                        }

                        notifyResult(-1, failedInfo);
                    }
                });
    }

    private void startPay() {
        
        Intent intent = new Intent();              
        intent.putExtra("app_name", PluginConfig.getInstance().getValue("game_name"));
        intent.putExtra("product_id", product.getId());
        intent.putExtra("cp_order_id", cpOrderId);  
        // The saved region code picks the notify host. AF, ME and SA each select their own host,
        // while AS and any other code keep the default host set just above.
        String region = RegionSettings.getRegionCode(activity);
        String callBack = "https://asia-feed.feedhost.example:443/";
        if (region.equals("AF")) {
            callBack = "https://af-feed.feedhost.example:443/";
        } else if (region.equals("ME")) {
            callBack = "https://me-feed.feedhost.example:443/";
        } else if (region.equals("SA")) {
            callBack = "https://usa-feed.feedhost.example:443/";
        } else if (region.equals("AS")) {
            callBack = "https://asia-feed.feedhost.example:443/";
        }
        Log.e("callBack", callBack + "uc_overseascallback");
        // The notify URL is the chosen host followed by the "uc_overseascallback" path.
        intent.putExtra("notify_url", callBack + "uc_overseascallback");
        // If SDKCore.pay throws, no SdkPayCallback result will arrive. The catch therefore frees
        // the flag and reports -1 with "uc pay failed" itself.
        try {
            SDKCore.pay(activity, intent, new SdkPayCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
            readyToPay = true;

            if (payListener != null) {
                activity.runOnUiThread(new PayNotifyTask(UcPay.this, -1, "uc pay failed"));
            }
            return;
        }
    }
    
    
    /**
     * Every result path sets readyToPay back to true before notifying the listener.
     */
    private void notifyResult(int ret, String info) {
        readyToPay = true;
     // callback listener
        if (payListener != null) {
            activity.runOnUiThread(new PayNotifyTask(this, ret, info));
        }
    }
}
