/*
 * Robolectric tests for the UC channel plugin, which is reached through the "jo" plugin that
 * PluginManager returns for the test activity. Every notifier and init-listener callback is
 * appended as a string to the shared seen list, and the tests compare that list exactly, so both
 * the number and the order of callbacks matter. Before each test, setUp installs two SDKCore
 * products, and the product-list assertions read those two back.
 */
package com.dorribex.jo.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.brivovia.payment.sdk.Product;
import com.brivovia.payment.sdk.SDKCore;
import com.dorribex.jo.api.JoPlugin;
import com.ixlavik.single.pack.notifier.InitListener;
import com.ixlavik.single.pack.notifier.Notifier;
import com.s1.lib.config.RegionSettings;
import com.s1.lib.config.SdkConfig;
import com.s1.lib.internal.PluginConfig;
import com.s1.lib.plugin.PluginManager;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

@RunWith(RobolectricTestRunner.class)
public class UcPluginTest {
    private Activity act;
    private UcPlugin plugin;
    /**
     * Holds callbacks in arrival order; tests index into it, so an extra or missing callback
     * shifts every later position.
     */
    private final List<String> seen = new ArrayList<String>();

    private final Notifier notifier = new Notifier() {
        public void onNotify(String message) { seen.add(message); }
        // Failures are stored as "code:message", for example "-1:appid is empty".
        public void onError(int code, String msg) { seen.add(code + ":" + msg); }
    };
    private final InitListener initListener = new InitListener() {
        public void onSuccess() { seen.add("init"); }
        public void onFailed(int code, String message) { seen.add(code + ":" + message); }
    };

    @Before
    public void setUp() {
        act = Robolectric.buildActivity(Activity.class).setup().get();
        // The UC plugin is not created directly; it is the channel plugin held by the "jo" plugin,
        // so the cast fails if another channel is configured.
        plugin = (UcPlugin) ((JoPlugin) PluginManager.getInstance(act).getPlugin("jo")).getChannelPlugin();
        SDKCore.setProducts(Arrays.asList(new Product("gem_10", 1, "10 gems", "USD", 0.99, 1, "a"),
                new Product("gem_50", 1, "50 gems", "EUR", 4.49, 1.1, "b")));
    }

    @Test
    public void initNeedsTheAppId() throws Exception {
        plugin.init(act, initListener);
        // Reflection reaches the private values Properties of the shared PluginConfig instance so
        // the test can blank uc_app_id; the finally block restores it because later tests read the
        // same instance.
        Field f = PluginConfig.class.getDeclaredField("values");
        f.setAccessible(true);
        Properties values = (Properties) f.get(PluginConfig.getInstance());
        String appId = values.getProperty("uc_app_id");
        values.setProperty("uc_app_id", "");
        try {
            plugin.init(act, initListener);
        } finally {
            values.setProperty("uc_app_id", appId);
        }
        // The first init succeeds with the configured id, and the second reports -1 because the id
        // is empty.
        assertEquals(Arrays.asList("init", "-1:appid is empty"), seen);
    }

    @Test
    public void productDetailsAndUnsupportedFunctions() throws Exception {
        plugin.init(act, initListener);
        plugin.callFunction(act, 110, notifier);
        // Index 1 is used because index 0 holds "init" from the call above; function 110 delivers
        // the product list as a JSON array string in setUp's order.
        JSONArray products = new JSONArray(seen.get(1));
        assertEquals(2, products.length());
        assertEquals("gem_50", products.getJSONObject(1).getString("id"));
        assertEquals("EUR", products.getJSONObject(1).getString("currencyId"));
        assertEquals(4.49, products.getJSONObject(1).getDouble("price"), 0);
        assertEquals("10 gems", products.getJSONObject(0).getString("name"));

        assertTrue(!plugin.isFunctionSupported(111) && plugin.isFunctionSupported(120));
        plugin.callFunction(act, 111, notifier);
        // Calling the unsupported function 111 adds no callback, so the size stays at the two
        // entries already present.
        assertEquals(2, seen.size());
    }

    @Test
    public void changeUrlAnswersTheSavedRegionOrSavesTheReply() {
        // Mode is forced to 0 first, so the later isFullMode assertion shows that the region
        // callback switched it.
        SdkConfig.setMode(0);
        new RegionCallback(plugin, act, notifier).onSuccess("{\"region\":\"ME\"}");
        assertEquals("ME", RegionSettings.getSavedRegion(act));
        assertTrue(SdkConfig.isFullMode());
        plugin.callFunction(act, 120, notifier);
        // The first entry is the raw reply forwarded by the callback, and the second is the saved
        // region answered by function 120.
        assertEquals(Arrays.asList("{\"region\":\"ME\"}", "ME"), seen);
    }

    @Test
    public void exitEndsTheBillingSdk() {
        plugin.init(act, initListener);
        plugin.exit(act, null);
        plugin.getProductDetails(act, notifier);
        // After exit, asking for product details fails with -1 and "productList is null", so exit
        // clears the billing SDK's product list.
        assertEquals(Arrays.asList("init", "-1:productList is null"), seen);
    }
}
