package com.fendedex.SDKPublic;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.brivovia.payment.sdk.Product;
import com.brivovia.payment.sdk.SDKCore;
import com.unity3d.player.UnityPlayer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/**
 * Starts the game: Robolectric is the Android host and launches the activity that the manifest
 * declares as launcher, with the stand-in server running; play() then calls GameActivity as
 * Unity's scripts would. Each message Unity receives is printed as "Unity <- ...".
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

    /**
     * The stand-ins' catalogue: the same two products on the payment server and in the UC billing
     * stand-in.
     */
    static void catalogue() throws Exception {
        // The server must be up before the items are posted to it; catalogue starts it itself, so
        // servers() needs nothing else.
        StandInServer.start();
        List<Product> products = new ArrayList<Product>();
        String[][] items = {{"gem_10", "10 gems", "0.99"}, {"gem_50", "50 gems", "4.49"}};
        for (String[] item : items) {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + StandInServer.port()
                    + "/payment/items").openConnection();
            c.setDoOutput(true);
            // Each item goes as one form body; for gem_10 it is "identifier=gem_10&name=10
            // gems&price=0.99&type=1".
            c.getOutputStream().write(("identifier=" + item[0] + "&name=" + item[1] + "&price=" + item[2]
                    + "&type=1").getBytes("UTF-8"));
            // Reading the response code sends the request and waits for the reply, so the item
            // exists before the next step.
            c.getResponseCode();
            // The same strings feed the local list, so the two catalogues match; the price "0.99"
            // becomes 0.99.
            products.add(new Product(item[0], 1, item[1], "USD", Double.parseDouble(item[2]), 1, ""));
        }
        SDKCore.setProducts(products);
    }

    /**
     * Runs the main thread until Unity has received method, and returns its parameter (null after
     * five seconds).
     */
    static String await(String method) throws InterruptedException {
        // 500 rounds of at least 10 ms each make the five-second limit. A null result is not
        // checked, so a missing message only delays the test.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (String[] message : UnityPlayer.messages) {
                if (message[1].equals(method)) {
                    // The message is consumed, so a second await for the same method waits for a
                    // new one, as with the two OnProductList awaits. Returning right after the
                    // removal ends the iteration before the changed list is read again.
                    UnityPlayer.messages.remove(message);
                    return message[2];
                }
            }
            Thread.sleep(10);
        }
        return null;
    }

    /**
     * Runs the main thread until a dialog other than the last one shows, and returns it.
     */
    static AlertDialog awaitDialog(AlertDialog last) throws InterruptedException {
        // This compares by identity: null waits for any dialog, and a shown dialog waits for a
        // newer one.
        for (int i = 0; i < 500 && ShadowAlertDialog.getLatestAlertDialog() == last; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static ActivityController<? extends GameActivity> launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class comes from the manifest's launcher; asSubclass throws if that class does not
        // extend GameActivity.
        Class<? extends GameActivity> launcher = Class.forName(intent.getComponent().getClassName())
                .asSubclass(GameActivity.class);
        return Robolectric.buildActivity(launcher, intent).setup();
    }

    /**
     * The servers run before the host creates the Application, whose start already reports to them.
     */
    @BeforeClass
    public static void servers() throws Exception {
        catalogue();
    }

    @Test
    public void play() throws Exception {
        GameActivity game = launch().get();

        game.initSDK();
        // The product list sent after init is consumed here, so the next await takes
        // getProductList's own reply.
        await("OnInitSDK");
        await("OnProductList");
        game.getProductList();
        await("OnProductList");
        game.purchaseProduct("gem_10");
        await("OnPurchaseProductFailure");
        game.queryPayment();

        game.openCDKeyView();
        AlertDialog redeem = awaitDialog(null);
        ((EditText) shadowOf(redeem).getView()).setText("GIFT-2026");
        redeem.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await("OnRedeemSuccess");

        game.showNativeMessage("Welcome back");
        // This runs the posted toast before its text is read.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        System.out.println("Version: " + game.getVersionName());

        game.showExit();
        // Passing the redeem dialog makes this wait for the exit dialog rather than return the old
        // one.
        AlertDialog exit = awaitDialog(redeem);
        System.out.println("Dialog: " + shadowOf(exit).getMessage() + " -> Cancel");
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // This runs the work the click posted before isFinishing is read.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Game still running: " + !game.isFinishing());
    }
}
