package com.ixlavik.android.frame;

import com.ixlavik.android.frame.bean.Payment;
import com.s1.lib.internal.HttpHelper;
import com.s1.lib.internal.RequestCallback;
import com.s1.lib.internal.SdkContext;

import java.util.HashMap;
import java.util.Map;

/**
 * Orders on the payment server; replies come to the callback on the main thread.
 */
public final class OrderClient {

    /**
     * Passed with every payment request, including PaymentPlugin's synchronous calls, so all of
     * them use the same request options.
     */
    static final int FLAGS = 4352;

    private static final OrderClient instance = new OrderClient();

    public static OrderClient getInstance() {
        return instance;
    }

    /**
     * Creates an order; a charge order is priced by params' price, an item order by the item.
     */
    public void createOrder(int methodId, int payType, float discount, HashMap<String, Object> params, boolean charge,
                  RequestCallback cb) {
        // Keys put after this override caller params of the same name, so params cannot change
        // method_id, pay_type, custom_discount or charge.
        HashMap<String, Object> p = withCommonParams(params);
        p.put("method_id", methodId);
        p.put("pay_type", payType);
        p.put("custom_discount", discount);
        p.put("charge", charge);
        HttpHelper.request("POST", "payment/orders", p, FLAGS, Payment.class, cb);
    }

    /**
     * Reports the order as paid.
     */
    public void reportPaid(String orderId, RequestCallback cb) {
        HashMap<String, Object> p = withCommonParams(null);
        p.put("order_id", orderId);
        HttpHelper.request("POST", "payment/orders/paid", p, FLAGS, Payment.class, cb);
    }

    /**
     * The params with the user id and the apk meta (package, versions, channel) added.
     */
    static HashMap<String, Object> withCommonParams(Map<String, ?> params) {
        HashMap<String, Object> p = new HashMap<String, Object>();
        // When a_meta is absent, only params and user_id are sent.
        Map<String, ?> meta = (Map<String, ?>) SdkContext.getInstance().get("a_meta");
        if (meta != null)
            p.putAll(meta);
        if (params != null)
            p.putAll(params);
        // Put last, so it replaces any user_id that came from the meta or from params.
        p.put("user_id", SdkContext.getInstance().get("user_id"));
        return p;
    }
}
