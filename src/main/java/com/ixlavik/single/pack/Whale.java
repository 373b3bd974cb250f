/*
 * Static entry point that wires a game to three back ends: the channel plugin looked up as "jo",
 * the Ixlavik payment framework, and the login plugin looked up as "user". Listeners are kept in
 * static fields and answered from asynchronous callbacks, so setInitListener must come before
 * initialize and setWhaleLoginListener before guestLogin. Application hooks go to the channel and
 * Ixlavik, while activity lifecycle calls go to Ixlavik and the login plugin, each hook forwarding
 * its own subset. Plugins are looked up by name on every call rather than cached here.
 */
package com.ixlavik.single.pack;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.dorribex.jo.api.ChannelApiPlugin;
import com.dorribex.jo.api.JoPlugin;
import com.ixlavik.android.Ixlavik;
import com.ixlavik.android.IxlavikAccount;
import com.ixlavik.android.IxlavikSettings;
import com.ixlavik.single.pack.notifier.ExitListener;
import com.ixlavik.single.pack.notifier.InitListener;
import com.ixlavik.single.pack.notifier.PayResultListener;
import com.s1.common.data.ResultMap;
import com.s1.lib.internal.SdkContext;
import com.s1.lib.plugin.Plugin;
import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.plugin.interfaces.UserLoginInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK facade the game calls: the channel ("jo" plugin), the payment framework (Ixlavik) and the
 * login plugin ("user").
 */
public final class Whale {

    /**
     * Debug mode: extension calls show a tip or dialog.
     */
    public static boolean isDebug = false;

    /**
     * Must be set before initialize, since the channel's init callback calls it directly.
     */
    private static WhaleCallBack initListener;
    /**
     * Must be set before guestLogin; the login handler calls it directly on both success and
     * failure.
     */
    private static WhaleLoginListener loginListener;

    /**
     * Game-side callback for init, redeem and extension results; subclasses implement the two
     * outcomes and inherit onResult's routing.
     */
    public static abstract class WhaleCallBack {
        public abstract void onSucceeded(String result);

        public abstract void onFailed(int code, String error);

        /**
         * Hands an extension call's result on: a product list as the JSON array of the channel's
         * own product entries, channel info as its extension, other data as text.
         */
        public void onResult(Common.CommonResult result) {
            // Any flag other than Const.ok is passed on as the failure code together with
            // error_message, and data is then not looked at.
            if (result.flag != Const.ok) {
                onFailed(result.flag, result.error_message);
            } else if (result.data instanceof Pay.PayResult) {
                // Example: two goods with extensions {"a":1} and {"b":2} yield [{"a":1},{"b":2}],
                // and an empty list yields []. Each extension is inserted unquoted, as it stands.
                List<String> goods = new ArrayList<String>();
                for (Pay.PayGood good : ((Pay.PayResult) result.data).goods_list) {
                    goods.add(good.extension);
                }
                onSucceeded("[" + TextUtils.join(",", goods) + "]");
            } else if (result.data instanceof Account.ChannelInfo) {
                // Only the extension string reaches the callback; the other channel fields are
                // dropped.
                onSucceeded(((Account.ChannelInfo) result.data).extension);
            } else {
                // Any other payload is cast, so it must be a String or null.
                onSucceeded((String) result.data);
            }
        }
    }

    public interface WhaleLoginListener {
        void onLoginSuccess(UserInfo user);

        void onLoginFailed(int errorCode, String reason);
    }

    /**
     * Filled only by guestLogin from the login plugin's result map.
     */
    public static class UserInfo {
        public String channelUserId;
        public String openId;
        public String username;
        public String nickname;
        public String head;
    }

    /**
     * One object serves both as Ixlavik's exit callback and as the listener handed to the
     * channel's exit.
     */
    public interface ExitCallback extends Ixlavik.ExitCallback, ExitListener {
    }

    public static void setInitListener(WhaleCallBack listener) {
        initListener = listener;
    }

    public static void setWhaleLoginListener(WhaleLoginListener listener) {
        loginListener = listener;
    }

    /**
     * The first call with a context creates the plugins from the SDK settings.
     */
    private static ChannelApiPlugin channel(Context context) {
        // Looks up "jo" on every call; the cast needs that plugin to be present and to be a
        // JoPlugin.
        return ((JoPlugin) PluginManager.getInstance(context).getPlugin("jo")).getChannelPlugin();
    }

    private static Plugin user(Context context) {
        return PluginManager.getInstance(context).getPlugin("user");
    }

    /**
     * Starts the payment framework and the channel; the channel's init answers the init listener.
     */
    public static void initialize(Activity activity) {
        // Ixlavik starts with default settings and a null third argument before the channel init
        // begins; only the channel's result decides which init listener method runs.
        Ixlavik.initialize(activity, new IxlavikSettings(), null);
        channel(activity).init(activity, new InitListener() {
            @Override
            public void onSuccess() {
                initListener.onSucceeded("init ok");
            }

            @Override
            public void onFailed(int code, String message) {
                initListener.onFailed(code, message);
            }
        });
    }

    /**
     * Guest login of the login plugin; the account is then handed to the payment framework.
     */
    public static void guestLogin(final Activity activity) {
        ((UserLoginInterface) user(activity)).guestLogin(new PluginResultHandler() {
            @Override
            public void onHandlePluginResult(PluginResult result) {
                // Any status other than OK is reported with the generic Const.failed code and the
                // plugin's message.
                if (result.getStatus() != PluginResult.Status.OK) {
                    loginListener.onLoginFailed(Const.failed, result.getMessage());
                    return;
                }
                // The content is cast to ResultMap, so on success the login plugin has to deliver
                // one.
                ResultMap map = (ResultMap) result.getContent();
                UserInfo user = new UserInfo();
                // String.valueOf turns a missing userID into the text "null" rather than null; the
                // same holds for game_id below.
                user.channelUserId = String.valueOf(map.get("userID"));
                user.openId = (String) map.get("open_id");
                user.username = (String) map.get("username");
                user.nickname = (String) map.get("nickname");
                user.head = (String) map.get("avatarUrl");
                // The game's listener runs before the account reaches Ixlavik below, so Ixlavik
                // does not yet have this account while onLoginSuccess runs.
                loginListener.onLoginSuccess(user);

                IxlavikAccount account = new IxlavikAccount();
                // Token and secret are read from the shared SdkContext, not from the result map.
                account.accessToken = (String) SdkContext.getInstance().get("access_token");
                account.accessTokenSecret = (String) SdkContext.getInstance().get("token_secret");
                account.userId = user.channelUserId;
                account.gameId = String.valueOf(map.get("game_id"));
                Ixlavik.setAccountInfo(activity, account);
            }
        });
    }

    public static void channelPay(Activity activity, String productId, PayResultListener listener) {
        // The listener gets the channel's PayResult directly; nothing passes through Ixlavik.
        channel(activity).channelPay(activity, productId, listener);
    }

    /**
     * The payment framework's exit dialog; a confirmed exit ends the channel first.
     */
    public static void showExit(final Activity activity, final ExitCallback callback) {
        Ixlavik.showExit(activity, new Ixlavik.ExitCallback() {
            @Override
            public void onExitConfirmed() {
                // The channel's exit receives the same callback as its listener before the game is
                // told, and onExitConfirmed is then called here as well.
                channel(activity).exit(activity, callback);
                callback.onExitConfirmed();
            }

            @Override
            public void onExitCanceled() {
                callback.onExitCanceled();
            }
        });
    }

    public static void showRedeemView(Activity activity, final WhaleCallBack callBack) {
        Ixlavik.showRedeemView(activity, new Ixlavik.RedeemListener() {
            @Override
            public void onRedeemSucceed(String orderIdentifier) {
                // Success hands on the redeemed order's identifier as the result text, and
                // failures use Const.failed as their code.
                callBack.onSucceeded(orderIdentifier);
            }

            @Override
            public void onRedeemFail(String msg) {
                callBack.onFailed(Const.failed, msg);
            }
        });
    }

    public static void onAppAttachBaseContext(Application application) {
        channel(application).attachBaseContext(application);
    }

    public static void onAppCreate(Application application) {
        // The channel is told of the application first, then Ixlavik.
        channel(application).onApplicationCreate(application);
        Ixlavik.onApplicationCreate(application);
    }

    public static void onCreate(Activity activity) {
        // Ixlavik gets the activity as current before the login plugin sees onCreate.
        Ixlavik.setCurrentActivity(activity);
        user(activity).onCreate(activity);
    }

    public static void onStart(Activity activity) {
    }

    public static void onRestart(Activity activity) {
        user(activity).onRestart(activity);
    }

    public static void onResume(Activity activity) {
        // Ixlavik first, then the login plugin; onPause keeps the same order.
        Ixlavik.onResume(activity);
        user(activity).onResume(activity);
    }

    public static void onPause(Activity activity) {
        Ixlavik.onPause(activity);
        user(activity).onPause(activity);
    }

    /**
     * Stop, destroy, new-intent and activity results go only to the login plugin.
     */
    public static void onStop(Activity activity) {
        user(activity).onStop(activity);
    }

    public static void onDestroy(Activity activity) {
        user(activity).onDestroy(activity);
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        user(activity).onNewIntent(intent);
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        user(activity).onActivityResult(requestCode, resultCode, data);
    }

    public static void showTip(final Activity activity, final String txt) {
        // Posted to the UI thread so it can be called from worker threads; on the UI thread,
        // Activity.runOnUiThread runs it at once.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, txt, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void showDialog(final Activity activity, final String txt, WhaleCallBack cb) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null listener on the positive button only dismisses the dialog.
                new AlertDialog.Builder(activity).setMessage(txt).setPositiveButton("ok", null).show();
            }
        });
    }
}
