/*
 * Robolectric test of the static Extend facade over the UC channel plugin, which it gets from the
 * "jo" plugin. The test installs two products, initializes the channel and saves region "AS", then
 * checks function calls, channel id and support checks, and the debug-only tip and dialog. Results
 * come back through one WhaleCallBack that appends them to seen in order.
 */
package com.ixlavik.single.pack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.brivovia.payment.sdk.Product;
import com.brivovia.payment.sdk.SDKCore;
import com.dorribex.jo.api.JoPlugin;
import com.ixlavik.single.pack.notifier.InitListener;
import com.s1.lib.config.RegionSettings;
import com.s1.lib.plugin.PluginManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExtendTest {
    private final List<String> seen = new ArrayList<String>();
    /**
     * Records successes as the raw result and failures as "code:error", so the list shows the
     * order in which answers came.
     */
    private final Whale.WhaleCallBack callBack = new Whale.WhaleCallBack() {
        public void onSucceeded(String result) { seen.add(result); }
        public void onFailed(int code, String error) { seen.add(code + ":" + error); }
    };

    @Test
    public void extendCallsTheUcChannel() throws Exception {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        SDKCore.setProducts(Arrays.asList(new Product("gem_10", 1, "10 gems", "USD", 0.99, 1, ""),
                new Product("gem_50", 1, "50 gems", "USD", 4.49, 1, "")));
        ((JoPlugin) PluginManager.getInstance(act).getPlugin("jo")).getChannelPlugin().init(act, new InitListener() {
            public void onSuccess() { }
            public void onFailed(int code, String message) { }
        });
        // The saved region is what function 120 answers below.
        RegionSettings.saveRegion("AS", act);

        assertTrue(Extend.isFunctionSupported(110) && !Extend.isFunctionSupported(111));
        Extend.callFunction(act, 110, callBack);
        Extend.callFunction(act, 120, callBack);
        // The four-argument overload with a null extra gives the same region answer.
        Extend.callFunction(act, 120, null, callBack);
        // Three entries: the product list from 110 and two "AS" answers from 120.
        assertEquals(3, seen.size());
        JSONArray goods = new JSONArray(seen.get(0));
        JSONObject second = goods.getJSONObject(1);
        assertEquals(2, goods.length());
        assertEquals("gem_50 4.49 USD 50 gems", second.getString("id") + " " + second.getDouble("price") + " "
                + second.getString("currencyId") + " " + second.getString("name"));
        assertEquals(Arrays.asList("AS", "AS"), seen.subList(1, 3));

        assertEquals("156", Extend.getChannelId(act));
        assertTrue(Extend.isSupportChannel("com.dorribex.jo.uc.UcPlugin"));
        // A null class name gives false rather than throwing.
        assertFalse(Extend.isSupportChannel("com.dorribex.jo.other.OtherPlugin") || Extend.isSupportChannel(null));

        Extend.showTips(act, "off");
        // isDebug is static, so the finally block resets it to keep other tests out of debug mode.
        Whale.isDebug = true;
        try {
            Extend.showTip(act, "tip on");
            Extend.showDialog(act, "dialog on", callBack);
        } finally {
            Whale.isDebug = false;
        }
        // Idling runs the posted toast and dialog work before their assertions.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("tip on", ShadowToast.getTextOfLatestToast());
        // Exactly one toast was shown, so the showTips call made while isDebug was false showed
        // none.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("dialog on", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
