/*
 * Robolectric tests that drive GameActivity through the calls a Unity game makes, reading each
 * result as the UnityPlayer message named by its callback through GameStart.await.
 * GameStart.catalogue runs once for the class, and before each test launch clears the recorded
 * messages and builds a fresh activity controller. The tests cover guest login and product lists,
 * purchases with the billing SDK's paid flag off and on, the exit dialog with its System.exit
 * call, toasts, redeem dialogs, and which activity the SDK treats as current.
 */
package com.fendedex.SDKPublic;

import static com.fendedex.SDKPublic.GameStart.await;
import static com.fendedex.SDKPublic.GameStart.awaitDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;

import com.brivovia.payment.sdk.SDKCore;
import com.ixlavik.android.Ixlavik;
import com.s1.lib.internal.SdkContext;
import com.unity3d.player.UnityPlayer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    private ActivityController<? extends GameActivity> controller;
    private GameActivity game;

    @BeforeClass
    public static void server() throws Exception {
        // Runs once before any test in the class.
        GameStart.catalogue();
    }

    @Before
    public void launch() throws Exception {
        // The message store is static, so clearing it keeps an earlier test's messages from
        // satisfying this test's awaits.
        UnityPlayer.messages.clear();
        controller = GameStart.launch();
        game = controller.get();
    }

    @Test
    public void initSdkLogsInAsGuestAndSendsProducts() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof GameApplication);
        game.initSDK();
        String user = await("OnInitSDK");
        // OnInitSDK carries the guest user id that login stored in SdkContext under "user_id".
        assertEquals(String.valueOf(SdkContext.getInstance().get("user_id")), user);
        JSONArray products = new JSONArray(await("OnProductList"));
        JSONObject second = products.getJSONObject(1);
        assertEquals(2, products.length());
        // Joins five fields of the second product into one string so a single assertion checks all
        // of them.
        assertEquals("gem_50 4.49 USD 50 gems 50 gems", second.getString("productId") + " " + second.getDouble("price")
                + " " + second.getString("priceCurrencyCode") + " " + second.getString("title") + " "
                + second.getString("description"));
        // queryPayment ran after the first list: UC has no function 111, so nothing is restored.
        game.queryPayment();
        assertNull(await("OnCheckPurchaseResultSuccess"));

        // With no active network, getProductList sends no OnProductList message, so await gives
        // null.
        shadowOf((ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        game.getProductList();
        assertNull(await("OnProductList"));
    }

    @Test
    public void purchaseFailsUnpaidSucceedsPaidAndRefusesUnknownIds() throws Exception {
        // This purchase happens before initSDK; the null a few lines below shows that it produced
        // no failure message.
        game.purchaseProduct("gem_10");
        game.initSDK();
        await("OnInitSDK");
        assertNull(await("OnPurchaseProductFailure"));
        game.purchaseProduct("gem_50");
        // While the SDK's paid flag is false, a known product is reported as a failure carrying
        // its id.
        assertEquals("gem_50", await("OnPurchaseProductFailure"));
        game.purchaseProduct("gem_99");
        // An id the catalogue does not contain is also reported through the failure message with
        // that id.
        assertEquals("gem_99", await("OnPurchaseProductFailure"));
        // The paid flag is static SDK state, so the finally block resets it to keep later tests
        // unpaid.
        SDKCore.setPaid(true);
        try {
            game.purchaseProduct("gem_10");
            assertEquals("gem_10", await("OnPurchaseProductSuccess"));
        } finally {
            SDKCore.setPaid(false);
        }
    }

    @Test
    public void exitCancelKeepsConfirmEndsAndRestartAfterExitFinishes() throws Exception {
        game.initSDK();
        await("OnInitSDK");
        game.showExit();
        // The argument is the previously seen dialog, null the first time; the confirm step below
        // passes this exit dialog.
        AlertDialog exit = awaitDialog(null);
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A full pause-to-resume cycle after cancelling must leave the game running.
        controller.pause().stop().restart().start().resume();
        assertFalse(game.isFinishing());

        game.showExit();
        AlertDialog confirm = awaitDialog(exit);
        SecurityManager previous = System.getSecurityManager();
        // This security manager allows every permission but throws on System.exit, so the exit
        // status is caught as the message "exit 0" instead of ending the test JVM.
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission perm) { }
            public void checkExit(int status) { throw new SecurityException("exit " + status); }
        });
        String ended = null;
        try {
            confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        } catch (SecurityException e) {
            ended = e.getMessage();
        } finally {
            // Restores the previous manager even when the click fails, so later tests can exit
            // normally again.
            System.setSecurityManager(previous);
        }
        assertEquals("exit 0", ended);
        assertTrue(game.isFinishing());

        // A fresh activity shows the exit dialog with no answer; passing through restart is enough
        // to leave it finishing.
        ActivityController<GameActivity> again = Robolectric.buildActivity(GameActivity.class).setup();
        again.get().initSDK();
        again.get().showExit();
        again.pause().stop().restart().start();
        assertTrue(again.get().isFinishing());
    }

    @Test
    public void tipVersionRedeemAndLifecycle() throws Exception {
        game.initSDK();
        await("OnInitSDK");
        game.showNativeMessage("Welcome back");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Welcome back", ShadowToast.getTextOfLatestToast());
        assertEquals("1.0", game.getVersionName());
        AlertDialog last = null;
        // The same code is entered twice: the first attempt must give OnRedeemSuccess and the
        // second OnRedeemFail.
        for (String expected : new String[]{"OnRedeemSuccess", "OnRedeemFail"}) {
            game.openCDKeyView();
            last = awaitDialog(last);
            ((EditText) shadowOf(last).getView()).setText("GIFT-7");
            last.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            assertTrue(await(expected) != null);
        }

        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        // Another activity is made current, and then the game's pause and resume must make the
        // game current again.
        Ixlavik.setCurrentActivity(other);
        controller.pause().resume();
        // Polls up to 100 times at 10 ms each, idling the main looper, because the switch back is
        // not complete when resume returns.
        for (int i = 0; i < 100 && SdkContext.getInstance().getCurrentActivity() != game; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertSame(game, SdkContext.getInstance().getCurrentActivity());
    }
}
