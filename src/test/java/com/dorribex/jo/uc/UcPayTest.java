/*
 * Checks UcPlugin.channelPay from start to finish. Items are registered on the server over HTTP,
 * Ixlavik loads them, and SDKCore is given matching products. Each payment result then reaches the
 * PayResultListener as a code and a product id. The paid flag in SDKCore decides whether a
 * registered product succeeds, and an unregistered product fails. Results arrive asynchronously,
 * so next idles the main looper until one has been queued.
 */
package com.dorribex.jo.uc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.brivovia.payment.sdk.Product;
import com.brivovia.payment.sdk.SDKCore;
import com.ixlavik.android.Ixlavik;
import com.ixlavik.android.IxlavikSettings;
import com.ixlavik.android.frame.PaymentPlugin;
import com.ixlavik.single.pack.entity.PayResult;
import com.ixlavik.single.pack.notifier.InitListener;
import com.ixlavik.single.pack.notifier.PayResultListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class UcPayTest {
    /**
     * A synchronized list is used because pay results may be added from a thread other than the
     * test's.
     */
    private final List<String> seen = Collections.synchronizedList(new ArrayList<String>());
    private final PayResultListener listener = new PayResultListener() {
        public void onPayNotify(PayResult result) { seen.add(result.code + " " + result.productId); }
    };

    private static void addItem(String identifier, String price) throws Exception {
        // Each item is added by a form-encoded POST to the server's /payment/items path on the
        // port StandInServer reports.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + StandInServer.port() + "/payment/items").openConnection();
        c.setDoOutput(true);
        OutputStream out = c.getOutputStream();
        out.write(("identifier=" + identifier + "&name=" + identifier + "&price=" + price + "&type=1").getBytes("UTF-8"));
        out.close();
        // getResponseCode sends the request and waits for the answer; anything other than 200
        // fails the test.
        assertEquals(200, c.getResponseCode());
    }

    private String next() throws InterruptedException {
        // Tries up to 500 times at 10 ms each; if nothing arrives, remove(0) throws
        // IndexOutOfBoundsException.
        for (int i = 0; i < 500 && seen.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return seen.remove(0);
    }

    @Test
    public void payOrdersThenBillsTheChannelProduct() throws Exception {
        StandInServer.start();
        addItem("uc_gem_10", "0.99");
        addItem("uc_gem_50", "4.49");
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        Ixlavik.initialize(act, new IxlavikSettings(), null);
        // The test waits, for about 5 seconds at most, until the items loaded after initialize
        // include uc_gem_10.
        for (int i = 0; i < 500 && PaymentPlugin.getInstance().findItemByIdentifier("uc_gem_10") == null; i++)
            Thread.sleep(10);
        // These products use the same identifiers and prices as the registered items.
        SDKCore.setProducts(Arrays.asList(new Product("uc_gem_10", 1, "10 gems", "USD", 0.99, 1, ""),
                new Product("uc_gem_50", 1, "50 gems", "USD", 4.49, 1, "")));
        UcPlugin plugin = new UcPlugin();
        plugin.init(act, new InitListener() {
            public void onSuccess() { }
            public void onFailed(int code, String message) { }
        });

        plugin.channelPay(act, "uc_gem_50", listener);
        plugin.channelPay(act, "uc_gem_10", listener); // a double tap before the result is ignored
        // With paid off, the first order reports code -1 for uc_gem_50, and no result is reported
        // for uc_gem_10.
        assertEquals("-1 uc_gem_50", next());
        // The paid flag is set for one call only and cleared in finally so later tests see it off.
        SDKCore.setPaid(true);
        try {
            plugin.channelPay(act, "uc_gem_10", listener);
            // With paid on, the result code is 0.
            assertEquals("0 uc_gem_10", next());
        } finally {
            SDKCore.setPaid(false);
        }
        // uc_gem_99 was never registered, so it fails with -1.
        plugin.channelPay(act, "uc_gem_99", listener);
        assertEquals("-1 uc_gem_99", next());
    }
}
