/*
 * Robolectric tests of the static Ixlavik API against a local StandInServer HTTP service. setUp
 * starts the server, creates two items whose identifiers carry a unique tag, initializes the SDK,
 * logs in a unique user and registers Card as payment method 7, so every test starts with known
 * items, a user and a payment method. Asynchronous answers land in Rec as one text line each and
 * are taken in order with next, which keeps pumping the main looper. drain waits for the API
 * handler, then the HTTP executor, then the main looper, for calls whose results are read
 * directly.
 */
package com.ixlavik.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.Looper;
import android.widget.EditText;

import com.ixlavik.lib.bean.PaymentMethod;
import com.ixlavik.lib.plugin.interfaces.DynamicPaymentPlugin;
import com.s1.lib.config.SdkConfig;
import com.s1.lib.internal.HttpHelper;
import com.s1.lib.internal.PluginConfig;
import com.s1.lib.internal.SdkContext;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class IxlavikTest {

    /** The game's payment method: unpaid unless the test sets paid. */
    public static class Card implements DynamicPaymentPlugin {
        /**
         * Static, so it is shared by every Card instance the SDK creates; setUp resets it to false
         * before each test.
         */
        static boolean paid;

        /**
         * Answers synchronously, with OK when paid and otherwise ERROR carrying "unpaid", which
         * appears in purchase-failure lines.
         */
        public void pay(Activity activity, Map<String, Object> order, PluginResultHandler handler) {
            handler.onHandlePluginResult(paid ? new PluginResult(PluginResult.Status.OK)
                    : new PluginResult(PluginResult.Status.ERROR, "unpaid"));
        }
    }

    /**
     * One recorder implements every callback interface, each callback adding one fixed-format line
     * that the tests compare exactly.
     */
    static class Rec implements Ixlavik.PaymentListener, Ixlavik.PurchaseCallback, Ixlavik.ChargeCallback,
            Ixlavik.OrderCallback, Ixlavik.RedeemListener, Ixlavik.ExitCallback, Ixlavik.ProductListener {
        /**
         * Synchronized because callbacks may add from SDK threads while the test thread removes.
         */
        final List<String> got = Collections.synchronizedList(new ArrayList<String>());
        public void onSuccess(String r) { got.add("ok " + r); }
        public void onFail(String e) { got.add("fail " + e); }
        public void onPurchaseSucceeded(String id) { got.add("bought " + id); }
        public void onPurchaseFailed(String id, String msg) { got.add("unbought " + id + " " + msg); }
        /**
         * Writes product, then info, then the order id, so an order without a product starts
         * "order null ...".
         */
        public void onOrderCreated(String order, String product, String info) { got.add("order " + product + " " + info + " " + order); }
        public void onChargePageFinished() { got.add("finished"); }
        /**
         * Writes the order id first, then price, payConfig, extraInfo and serverId, for example
         * "order o... 6.0 {sms=1066} extra s1".
         */
        public void onOrderCreated(Map<String, Object> m) { got.add("order " + m.get("order.id") + " " + m.get("order.price") + " " + m.get("payConfig") + " " + m.get("extraInfo") + " " + m.get("serverId")); }
        public void onFailed(String msg) { got.add("fail " + msg); }
        public void onRedeemSucceed(String order) { got.add("redeemed " + order); }
        public void onRedeemFail(String msg) { got.add("fail " + msg); }
        public void onExitConfirmed() { got.add("exit"); }
        public void onExitCanceled() { got.add("stay"); }
        public void onGetProductInfoSuccessed(Ixlavik.Product p) { got.add("product " + p.identifier + " " + p.name + " " + p.price); }
        public void onGetProductInfoFail(String msg) { got.add("fail " + msg); }

        /**
         * Polls up to 500 times with a 10 ms sleep, about five seconds, idling the main looper
         * each round so posted callbacks run, and takes the oldest line first.
         */
        String next() throws InterruptedException {
            for (int i = 0; i < 500; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                if (!got.isEmpty())
                    return got.remove(0);
                Thread.sleep(10);
            }
            throw new AssertionError("no answer");
        }
    }

    final Rec rec = new Rec();
    Activity activity;
    /**
     * gold, gem and user carry the per-run tag so they never collide with items or users created
     * by earlier tests on the same server.
     */
    String gold, gem, user;

    static void post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + StandInServer.port() + "/" + path).openConnection();
        c.setDoOutput(true);
        OutputStream out = c.getOutputStream();
        out.write(form.getBytes("UTF-8"));
        out.close();
        assertEquals(200, c.getResponseCode());
    }

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        Ixlavik.onApplicationCreate(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // nanoTime written in base 36 gives a short tag that changes on every setUp.
        String tag = Long.toString(System.nanoTime(), 36);
        gold = "gold" + tag;
        gem = "gem" + tag;
        // Gold costs 6 with an sms pay_config and 100 "coin" givens, while gem costs 12 with
        // neither; later SMS, givens and order-price assertions rely on this difference.
        post("payment/items", "identifier=" + gold + "&name=Gold&price=6&type=1&pay_config={\"sms\":\"1066\"}"
                + "&givens=[{\"identifier\":\"coin\",\"count\":100}]");
        post("payment/items", "identifier=" + gem + "&name=Gem&price=12&type=3");
        initialize();
        login("u" + tag);
        // Method id 7 is the one the tests use as valid; 99 is never registered and serves as the
        // unknown method.
        Ixlavik.registerPaymentPlugin(activity, Card.class, new PaymentMethod(7, "Card"));
        Card.paid = false;
        // Charge-once is static state that one test turns on, so it is turned off again here.
        Ixlavik.setCharegeOnce(false);
    }

    void initialize() throws Exception {
        Ixlavik.initialize(activity, new IxlavikSettings(), new Ixlavik.IxlavikInterface() {
            public void onSdkInitializeCompleted() { rec.got.add("init"); }
        });
        // The completion callback must be the first line recorded, or this assertion fails.
        assertEquals("init", rec.next());
    }

    void login(String userId) throws Exception {
        user = userId;
        IxlavikAccount account = new IxlavikAccount();
        account.userId = userId;
        account.accessToken = "t-" + userId;
        account.accessTokenSecret = "s-" + userId;
        account.gameId = "g1";
        Ixlavik.setAccountInfo(activity, account);
        // drain lets the login's API work and HTTP requests finish before the test continues.
        drain();
    }

    /** Waits for the API thread, then for the requests it started, then runs the main thread's work. */
    static void drain() throws Exception {
        final CountDownLatch done = new CountDownLatch(1);
        // Because the handler runs posted tasks in order, the latch counts down only after the
        // work queued before it; the await result is ignored, so a timeout here does not fail by
        // itself.
        Ixlavik.sApiHandler.post(done::countDown);
        done.await(5, TimeUnit.SECONDS);
        // Waiting on an empty task's future waits up to five seconds; a timeout throws
        // TimeoutException.
        HttpHelper.getExecutor().submit(() -> { }).get(5, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 300 times at 10 ms each until the most recent AlertDialog is showing.
     */
    AlertDialog dialog() throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            if (d != null && d.isShowing())
                return d;
            Thread.sleep(10);
        }
        throw new AssertionError("no dialog");
    }

    void click(AlertDialog d, int button) {
        d.getButton(button).performClick();
        // Idling after the click runs the work the button handler posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void initializeLoadsItemsRunsAppInitAndGuardsEarlierCalls() throws Exception {
        // Nulling the handler and the init flag makes the SDK behave as before initialize.
        Ixlavik.sApiHandler = null;
        Ixlavik.sHasInitializingDone = false;
        try {
            // Purchasing must throw IllegalStateException at this point, while the next two calls
            // still answer.
            Ixlavik.purchaseProduct(activity, gold, Ixlavik.PAY_AFTER_CREATED, rec);
            fail("purchase before initialize");
        } catch (IllegalStateException expected) {
        }
        Ixlavik.getPredictPayment(rec);
        assertEquals("fail {\"error_code\":\"404\",\"error_msg\":\"payment not found\"}", rec.next());
        Ixlavik.showExit(activity, rec);
        // Before initialize, showExit confirms at once with "exit" and shows no dialog.
        assertEquals("exit", rec.next());

        // Clears the current activity so the later assertion proves that initialize sets it.
        SdkContext.getInstance().setCurrentActivity(null);
        File oldDb = activity.getDatabasePath("s" + "k" + "y" + "n" + "e" + "t" + "V" + "2");
        // Writes three bytes under the older database name; after initialize, the same bytes must
        // be found under ixlavikV3.
        Files.write(oldDb.toPath(), new byte[]{1, 2, 3});
        initialize();
        assertTrue(Ixlavik.isSdkInitCompleted());
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(activity.getDatabasePath("ixlavikV3").toPath()));
        assertSame(activity, SdkContext.getInstance().getCurrentActivity());
        // initialize stores app metadata in SdkContext under "a_meta"; pk must equal the package
        // name.
        Map<?, ?> meta = (Map<?, ?>) SdkContext.getInstance().get("a_meta");
        assertEquals(activity.getPackageName(), meta.get("pk"));
        assertEquals("156", meta.get("ic"));
        assertEquals("2.0", meta.get("sv"));
    }

    @Test
    public void setAccountInfoStoresTokensAndLoadsTheUsersOrders() throws Exception {
        // Purchases are kept per user: gold is bought, is gone after switching to another user,
        // and returns when logging back in.
        Card.paid = true;
        Ixlavik.purchaseProduct(activity, gold, Ixlavik.PAY_AFTER_CREATED, rec);
        assertEquals("bought " + gold, rec.next());
        assertTrue(Ixlavik.isProductPurchased(gold));
        String first = user;
        login(first + "b");
        // login builds the token as "t-" plus the user id, so this shows setAccountInfo stored the
        // new user's token.
        assertEquals("t-" + first + "b", SdkContext.getInstance().get("access_token"));
        assertEquals(Boolean.TRUE, SdkContext.getInstance().get("is_token_ready"));
        assertFalse(Ixlavik.isProductPurchased(gold));
        login(first);
        assertTrue(Ixlavik.isProductPurchased(gold));
    }

    @Test
    public void purchaseProductPaysThroughTheRegisteredMethod() throws Exception {
        Ixlavik.purchaseProduct(activity, gold, Ixlavik.PAY_AFTER_CREATED, rec);
        // The failure line ends with Card's "unpaid" message.
        assertEquals("unbought " + gold + " unpaid", rec.next());
        Card.paid = true;
        Ixlavik.purchaseProduct(activity, gem, 7, 0.5F, rec);
        assertEquals("bought " + gem, rec.next());
        // A method id that was never registered fails with "payment not found" even when Card
        // would pay.
        Ixlavik.purchaseProduct(activity, gold, 99, 1F, rec);
        assertEquals("unbought " + gold + " payment not found", rec.next());
        // An unknown identifier fails with "product no found" before any payment is tried.
        Ixlavik.purchaseProduct(activity, "nothing", Ixlavik.PAY_BEFORE_CREATED, rec);
        assertEquals("unbought nothing product no found", rec.next());
        assertTrue(Ixlavik.isProductPurchased(gem));
        assertFalse(Ixlavik.isProductPurchased(gold));
    }

    @Test
    public void chargeOrdersAndCreateOrder() throws Exception {
        Card.paid = true;
        // Each successful charge reports the created order first and then "finished"; the order id
        // starts with "o".
        Ixlavik.purchaseProduct(gem, 30F, "info1", "extra", "s1", Ixlavik.PAY_AFTER_CREATED, rec);
        assertTrue(rec.next().startsWith("order " + gem + " info1 o"));
        assertEquals("finished", rec.next());
        Ixlavik.purchaseProduct(7, 12F, "info2", "extra", "s1", rec);
        assertTrue(rec.next().startsWith("order null info2 o"));
        assertEquals("finished", rec.next());
        // For an unknown product only "finished" arrives, with no order line before it.
        Ixlavik.purchaseProduct("nothing", 5F, "info3", "extra", "s1", "role1", Ixlavik.PAY_AFTER_CREATED, rec);
        assertEquals("finished", rec.next());

        Ixlavik.showChargePage(8F, "info4", "extra", "s1", Ixlavik.PAY_AFTER_CREATED, rec);
        AlertDialog page = dialog();
        // With the amount 8 given, the dialog's amount field is disabled; the overload without an
        // amount leaves it open for typing, as at "25" below.
        assertFalse(findEdit(page).isEnabled());
        click(page, DialogInterface.BUTTON_POSITIVE);
        assertTrue(rec.next().startsWith("order null info4 o"));
        assertEquals("finished", rec.next());
        Ixlavik.showChargePage("extra", "s1", Ixlavik.PAY_AFTER_CREATED, rec);
        page = dialog();
        findEdit(page).setText("25");
        click(page, DialogInterface.BUTTON_POSITIVE);
        // With neither product nor info, both appear as null in the order line.
        assertTrue(rec.next().startsWith("order null null o"));
        assertEquals("finished", rec.next());

        Ixlavik.createOrder(activity, 7, gold, "extra", null, "s1", 0.8F, rec);
        String order = rec.next();
        // The order carries gold's server price 6.0 and its pay_config parsed into a map,
        // {sms=1066}.
        assertTrue(order, order.startsWith("order o") && order.endsWith(" 6.0 {sms=1066} extra s1"));
        Ixlavik.createOrder(activity, 7, "nothing", "extra", null, "s1", 1F, rec);
        assertEquals("fail product no found", rec.next());
        // With charge-once on, the next charge reports only "finished" and no order.
        Ixlavik.setCharegeOnce(true);
        Ixlavik.purchaseProduct(7, 10F, "again", "extra", "s1", rec);
        assertEquals("finished", rec.next());
    }

    static EditText findEdit(AlertDialog d) {
        // The EditText is taken as the first child of the dialog's android.R.id.custom container,
        // so this cast fails if the dialog layout changes.
        return (EditText) ((android.view.ViewGroup) d.findViewById(android.R.id.custom)).getChildAt(0);
    }

    @Test
    public void showExitConfirmsOrCancels() throws Exception {
        Ixlavik.showExit(activity, rec);
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("exit", rec.next());
        Ixlavik.showExit(activity, rec);
        click(dialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals("stay", rec.next());
    }

    @Test
    public void redeemCodeIsAcceptedOnce() throws Exception {
        // The code is unique per user, so the first redemption succeeds and the second is refused
        // as used.
        String code = "CODE" + user;
        Ixlavik.showRedeemView(activity, rec);
        AlertDialog view = dialog();
        findEdit(view).setText(code);
        click(view, DialogInterface.BUTTON_POSITIVE);
        assertTrue(rec.next().startsWith("redeemed o"));
        Ixlavik.getRedeemResult(activity, code, rec);
        assertEquals("fail invalid or used code", rec.next());
        Ixlavik.showRedeemView(activity, "role1", "s1", rec);
        // Cancelling the redeem dialog reports "fail cancel".
        click(dialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals("fail cancel", rec.next());
    }

    @Test
    public void productQueriesAnswerFromTheItems() throws Exception {
        Ixlavik.getProductInfoByIdentifier(gem, rec);
        assertEquals("product " + gem + " Gem 12.0", rec.next());
        Ixlavik.getProductInfoByIdentifier("nothing", rec);
        assertEquals("fail product no found", rec.next());
        // The unknown "nothing" is skipped while both known items are still returned, with gold
        // priced 6.0.
        Ixlavik.getProductFromGoogle(activity, new ArrayList<String>(Arrays.asList(gold, "nothing", gem)), rec);
        String details = rec.next();
        assertTrue(details.contains(gold) && details.contains(gem) && details.contains("\"price\":6.0"));
        // The givens count 100 comes back as the double 100.0.
        assertEquals("[{\"identifier\":\"coin\",\"count\":100.0}]", Ixlavik.getGivensForProduct(gold));
        // A one-element array lets the anonymous callback hand its result out; this callback
        // bypasses Rec, so drain is used to wait instead of next.
        final String[] list = new String[1];
        Ixlavik.getGivensListForProduct(new Ixlavik.IxlavikCallBack() {
            public void onSucceeded(String data) { list[0] = data; }
            public void onFailed(String error) { list[0] = error; }
        });
        drain();
        assertTrue(list[0].contains("\"" + gold + "\":[{\"identifier\":\"coin\""));
        // Gem was created without givens, so it has no entry in the list.
        assertFalse(list[0].contains(gem));
    }

    @Test
    public void paymentQueries() throws Exception {
        Ixlavik.getPredictPayment(rec);
        // With no purchase yet, the prediction fails with a 404 JSON error.
        assertEquals("fail {\"error_code\":\"404\",\"error_msg\":\"payment not found\"}", rec.next());
        Card.paid = true;
        Ixlavik.purchaseProduct(activity, gem, 7, 1F, rec);
        assertEquals("bought " + gem, rec.next());
        Ixlavik.getPredictPayment(rec);
        // After paying with method 7, the prediction names method 7, while gold, which was not
        // bought, still gets 404.
        assertTrue(rec.next().startsWith("ok {\"method_id\":7,"));
        Ixlavik.getPredictPayment("{\"identifier\":\"" + gold + "\"}", rec);
        assertEquals("fail {\"error_code\":\"404\",\"error_msg\":\"payment not found\"}", rec.next());
        Ixlavik.isSupportSms(gold, rec);
        // Only gold has an sms pay_config, so gold is echoed back and gem fails.
        assertEquals("ok " + gold, rec.next());
        Ixlavik.isSupportSms(gem, rec);
        assertEquals("fail sms not supported", rec.next());
        Ixlavik.isAvailablePayment(activity, 7, rec);
        assertEquals("ok 7", rec.next());
        Ixlavik.isAvailablePayment(activity, 99, rec);
        assertEquals("fail payment not available", rec.next());
        Ixlavik.getPayPreInfo(activity, rec);
        // The pre-payment info lists the method registered in setUp as id 7 with name Card.
        assertTrue(rec.next().contains("{\"id\":7,\"name\":\"Card\"}"));
    }

    @Test
    public void thirdPartyAgreementSignAckAndUnsign() throws Exception {
        // Runs a full agreement cycle for method 3: unsigned, signed with a wrong ack and then the
        // right one, unsigned, and unsigned again, which fails.
        Ixlavik.thirdPayAgreementQuery(3, rec);
        assertEquals("ok {\"method_id\":3,\"signed\":false}", rec.next());
        Ixlavik.thirdPayAgreementSign(3, "13800000000", "buyer@example.com", rec);
        // Keeps only the digits of the sign reply and uses them as the ack number.
        String ack = rec.next().replaceAll("\\D", "");
        Ixlavik.thirdPaySignAckVerify(3, "0", rec);
        assertEquals("fail wrong ack_no", rec.next());
        Ixlavik.thirdPaySignAckVerify(3, ack, rec);
        assertEquals("ok {\"method_id\":3,\"signed\":true}", rec.next());
        Ixlavik.thirdPayAgreementunsign(3, rec);
        assertEquals("ok {\"method_id\":3,\"signed\":false}", rec.next());
        Ixlavik.thirdPayAgreementunsign(3, rec);
        assertEquals("fail no agreement", rec.next());
    }

    @Test
    public void soundStatusOnlyForCmAndOtherStatus() throws Exception {
        // Reflection into the shared PluginConfig values lets the test switch "pay" to "CM"; the
        // finally block puts the old value back.
        Field values = PluginConfig.class.getDeclaredField("values");
        values.setAccessible(true);
        Properties settings = (Properties) values.get(PluginConfig.getInstance());
        AudioManager audio = (AudioManager) SdkContext.getInstance().getContext().getSystemService(Context.AUDIO_SERVICE);
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        // With the ringer silent and pay not "CM", sound is disabled and the status is
        // SOUND_STATUS_LAST_SET.
        assertFalse(Ixlavik.isSoundEnabled());
        assertEquals(Ixlavik.SOUND_STATUS_LAST_SET, Ixlavik.getSoundStatus());
        assertFalse(Ixlavik.isOperaterVersion());
        String pay = settings.getProperty("pay");
        settings.setProperty("pay", "CM");
        try {
            // With pay set to "CM", the status follows the ringer mode: off while silent and on
            // once it is normal.
            assertEquals(Ixlavik.SOUND_STATUS_OFF, Ixlavik.getSoundStatus());
            audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
            assertEquals(Ixlavik.SOUND_STATUS_ON, Ixlavik.getSoundStatus());
            assertTrue(Ixlavik.isOperaterVersion());
        } finally {
            settings.setProperty("pay", pay);
        }

        Ixlavik.setCustomVersion("7.1");
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        Ixlavik.onResume(other);
        drain();
        // After onResume, the custom version appears in a_meta as "cv" and the resumed activity
        // becomes current.
        assertEquals("7.1", ((Map<?, ?>) SdkContext.getInstance().get("a_meta")).get("cv"));
        assertSame(other, SdkContext.getInstance().getCurrentActivity());
        Ixlavik.onPause(activity);
        drain();
        // onPause with the first activity makes that activity current again.
        assertSame(activity, SdkContext.getInstance().getCurrentActivity());
        Ixlavik.setCurrentActivity(other);
        drain();
        assertSame(other, SdkContext.getInstance().getCurrentActivity());
        // Mode is set to 0 first, so the assertion shows that initSkynetMode switched to full
        // mode.
        SdkConfig.setMode(0);
        Ixlavik.initSkynetMode(activity);
        assertTrue(SdkConfig.isFullMode());
    }
}
