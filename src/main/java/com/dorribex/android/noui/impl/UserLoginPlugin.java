/*
 * Runs every login path of the SDK from one singleton: background, account/password, saved token
 * or OAuth account, guest, registration, social-module logins and externally supplied tokens. Each
 * path overwrites the shared fields loginMode, loginStep and loginHandler, then passes a token and
 * secret through SdkContext to VerifyCredentialsTask on the HTTP executor. A retrieved account
 * reaches onAccountRetrieveSucceeded, which swaps the current account, reports tracking, starts
 * the full-mode follow-up requests and asks for an openid session. Background login reposts one
 * shared Runnable on the main-thread handler with growing delays. Social login and lifecycle calls
 * go by reflection to classes loaded in socialInit.
 */
package com.dorribex.android.noui.impl;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.dorribex.android.noui.account.GuestAccountStore;
import com.dorribex.android.noui.account.LedouAccountStore;
import com.dorribex.android.noui.bean.Account;
import com.dorribex.android.noui.bean.LedouAccounts;
import com.dorribex.android.noui.bean.PendingItem;
import com.dorribex.android.noui.bean.Player;
import com.dorribex.android.noui.bean.PlayerGroup;
import com.dorribex.android.noui.bean.PrivacyInfo;
import com.dorribex.android.noui.bean.SocialLoginId;
import com.dorribex.jo.api.JoApi;
import com.ixlavik.single.pack.FuncType;
import com.s1.lib.config.SdkConfig;
import com.s1.lib.internal.ApiRequest;
import com.s1.lib.internal.BaseModel;
import com.s1.lib.internal.HttpHelper;
import com.s1.lib.internal.RequestCallback;
import com.s1.lib.internal.RequestFactory;
import com.s1.lib.internal.ResourceLoader;
import com.s1.lib.internal.ResourceManager;
import com.s1.lib.internal.SdkContext;
import com.s1.lib.internal.ServerError;
import com.s1.lib.plugin.Plugin;
import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.plugin.interfaces.AdAnalysisPluginInterface;
import com.s1.lib.plugin.interfaces.PluginInterface;
import com.s1.lib.plugin.interfaces.UserLoginInterface;
import com.s1.lib.plugin.leisure.interfaces.OnLoginListener;
import com.s1.lib.util.DeviceUtil;
import com.s1.lib.util.PrefUtil;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Only reachable through getInstance; the private constructor reads the context from SdkContext,
 * so SdkContext must already hold a context when getInstance is first called.
 */
public class UserLoginPlugin extends Plugin implements UserLoginInterface {

    /**
     * Receives the outcome of account verification; getAccountInfo, getGuestAccountInfo and
     * loginDirectly take one per call, and the loginCallback field defaults to
     * DefaultLoginListener.
     */
    public interface LoginListener2 {

        /**
         * When login success with the obtained account/user information.
         */
        public void onSuccess(Account account);

        /**
         * Called when there's an error occurred.
         */
        public void onError(ServerError error);
    }

    public interface PluginListener {

        public static final int RESULT_SUCCESS = 1;
        public static final int RESULT_FAILURE = -1;
        public static final int RESULT_CANCEL = 2;

        public void onLoginReady();
    }

    /**
     * Filled by post from the register action's keys username, verify_code, password and type,
     * then handed to register.
     */
    public static final class RegisterParams {

        public String username;
        public String password;
        public String verifyCode;
        public String type;
    }

    public static class User extends BaseModel {

        public String avatarUrl;
        public String userID;
        public String username;
    }

    /**
     * Non-static inner class, given as the result type of the get_player_grade request.
     */
    class PlayerGrade {

        public int grade;
        public String gradeName;
    }

    /**
     * Mutable statics rather than constants; values 1 to 5 match the loginStep numbers for the
     * same paths, and loginStep adds 6 for module plugin logins.
     */
    public static int typeNone = 0;
    public static int typeBackground = 1;
    public static int typeLedou = 2;
    public static int typeRegister = 3;
    public static int typeToken = 4;
    public static int typeOAuth = 5;

    /**
     * Becomes true only in socialInit after both social classes initialise; while false,
     * socialLogin answers ERROR at once. No method here sets it back to false.
     */
    public static boolean socialSdkReady = false;

    private final String logTag = "LD_UserLoginPlugin";
    /**
     * Bound to the main looper, so post, postDelayed and removeCallbacks always schedule on the UI
     * thread, whatever thread calls them.
     */
    protected final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Zero-length array used only as the monitor for the double-checked creation in getInstance.
     */
    private static byte[] lock = new byte[0];

    Context context;
    ResourceManager resourceManager = null;
    ResourceLoader resourceLoader = null;

    // the login user helper
    protected UserPreferences userHelper = null;

    /**
     * account is the current login; onAccountRetrieveSucceeded moves it into lastAccount when a
     * new account replaces it.
     */
    Account account = null;
    Account lastAccount = null;
    PrivacyInfo privacyInfo = null;
    PlayerGroup playerGroup = null;
    PlayerGrade playerGrade;
    /**
     * Set from the verifycode entry on every post call, including to null; ledouLoginAction and
     * ledouLoginActionByOAuth add it to their request only when it is non-empty.
     */
    String verifyCode;
    /**
     * Open id from the latest dlogLoginTrack while the dlog class was found; sent with the
     * outgoing account's logout report. Starts as an empty string.
     */
    private String lastOpenId = "";

    protected float density;

    private WeakReference<Activity> activityRef = null;

    private boolean receiverRegistered;
    BroadcastReceiver networkReceiver;

    int pendingAction;

    /**
     * The info supplemental.
     */
    String extraInfo = "";

    /**
     * volatile so that a thread skipping the synchronized block in getInstance still sees a fully
     * constructed object.
     */
    private static volatile UserLoginPlugin instance;
    /**
     * Exponent for the retry delay: backgroundLogin(handler) and resetLogin set it to 1, and
     * retryBgLogin increments it before computing each delay.
     */
    private int retryCount;
    /**
     * Created in onInitialize; post dispatches on the index of the action name, 0 for login and 1
     * for register, while any other name gives -1 and takes the generic request path.
     */
    private ArrayList<String> loginActions;
    /**
     * Handler of the login or registration in progress; post, guestLogin, socialLogin and
     * requestUserInfo each overwrite it, so a newer request replaces the handler of an older one.
     */
    PluginResultHandler loginHandler = null;

    /**
     * The pending items.
     */
    List<PendingItem> pendingItems;

    public final List<Dialog> dialogs = new ArrayList<Dialog>();


    /**
     * The login mode: 1 for account/password login and registration, 2 otherwise.
     */
    int loginMode = 2;

    /**
     * Null until socialInit loads them; getQQWXUserInfo also reloads msdkPluginClass. Each
     * reflective call builds a fresh instance with newInstance, so instance state does not carry
     * from one call to the next.
     */
    private static Class<?> msdkPluginClass = null;
    private static Class<?> sinaPluginClass = null;

    /**
     * Set to true, and mirrored as IsAuthorized in SdkContext, once an account has been retrieved.
     */
    boolean authorized;

    boolean loginInProgress;

    /**
     * The login path in use: 1-background, 2-account/password, 3-register, 4-token, 5-OAuth, 6-module plugin.
     */
    int loginStep = -1;

    User user;

    /**
     * the general login callback
     */
    LoginListener2 loginCallback;

    /**
     * The guest username.
     */
    String guestUsername = "guest";

    /**
     * The username of the last account/password login or registration.
     */
    String username;

    /**
     * Only UserPreferences is created here; resourceManager and loginActions come from
     * onInitialize, so getString and the action dispatch in post depend on it having run.
     */
    private UserLoginPlugin() {
        context = SdkContext.getInstance().getContext();
        userHelper = new UserPreferences(context);
    }

    /**
     * The first null check avoids locking once the instance exists; the second, inside the lock,
     * stops two racing threads from both constructing.
     */
    public static UserLoginPlugin getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new UserLoginPlugin();
                }
            }
        }
        return instance;
    }

    // Starts the background login and listens for network changes.
    public void backgroundLogin(PluginResultHandler handler) {
        registNetworkReceiver();
        // Starting at 1 means retryBgLogin's first increment gives 2, which yields the first delay
        // of 2^2 * 15 = 60 s.
        retryCount = 1;
        if (SdkConfig.DEBUG)
            Log.i(logTag, "reset login"
                    .toString());
        // Removing before posting leaves exactly one queued loginRunnable, so a repeat call or a
        // call during a scheduled retry restarts the sequence instead of adding a second one.
        removeCallbacks(loginRunnable);
        post(loginRunnable);
    }

    /**
     * Register a network receiver to reveive network CONNECTIVITY_CHANGE action
     * to login if required.
     */
    private void registNetworkReceiver() {
        // The flag stops repeated backgroundLogin calls from registering the receiver a second
        // time.
        if (!receiverRegistered) {
            receiverRegistered = true;
            // An existing receiver object is reused instead of being replaced.
            if (networkReceiver == null)
                networkReceiver = new NetworkStateReceiver(this);

            // The receiver gets this plugin as its constructor argument and is registered for the
            // connectivity-change broadcast on the stored context.
            context.registerReceiver(networkReceiver, new IntentFilter(
                    "android.net.conn.CONNECTIVITY_CHANGE"));
        }
    }

    /**
     * Unregister network receiver.
     */
    private void unregisterNetworkReceiver() {
        // Clearing the field makes a second call a no-op; Android's unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered.
        if (networkReceiver != null) {
            context.unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
    }

    /**
     * Reset the retry count and restart the background login.
     */
    final void resetLogin() {
        // Same sequence as backgroundLogin(handler) without registering the network receiver, so
        // it can be called repeatedly without touching registration.
        retryCount = 1;
        if (SdkConfig.DEBUG)
            Log.i(logTag, "reset login"
                    .toString());
        removeCallbacks(loginRunnable);
        post(loginRunnable);
    }

    /**
     * Removes the specified Runnable from the message queue.
     * <p>
     *
     * @param r The Runnable to remove from the message handling queue
     */
    public void removeCallbacks(Runnable r) {
        handler.removeCallbacks(r);
    }


    private Method pluginMethod = null;

    /**
     * The background login task.
     */
    private Runnable loginRunnable = new BackgroundLoginRunnable(this);

    {
        // Instance initializer: runs during construction, before the constructor body, so every
        // instance starts with a DefaultLoginListener as loginCallback.
        loginCallback = new DefaultLoginListener(this);
    }

    /**
     * Performs the background login request.
     */
    final void backgroundLogin() {

        if (SdkConfig.DEBUG)
            Log.i(logTag, "begins to login in background..."
                    .toString());

        // loginMode and loginStep are set before the request is sent and keep these values until
        // another login path overwrites them.
        loginMode = 2;
        loginStep = 1;

        // Request kind 4 is the same kind ledouGuestLogin sends; the two differ only in the
        // callback, BackgroundLoginCallback here.
        final ApiRequest request = RequestFactory.create(context, 4);
        request.setCallback(new BackgroundLoginCallback(this));
        request.send();
    }

    /**
     * Calls a tracking method by reflection: a static method is invoked with a null receiver,
     * otherwise on a new instance from the no-argument constructor. Any failure, including the
     * class being absent, is swallowed, so tracking never interrupts a login.
     */
    static void dstrack(String methodName, Class<?>[] params, Object[] args) {
        try {
            Class<?> apiClass = Class.forName("com.calbedex.track.CalbeDexAPI");
            Method m = apiClass.getMethod(methodName, params);
            Object o = Modifier.isStatic(m.getModifiers()) ? null : apiClass.newInstance();
            m.invoke(o, args);
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Retry to perform background login.
     */
    final void retryBgLogin() {
        // Worked sequence: counts 2 to 7 give 60, 120, 240, 480, 960 and 1920 s; count 8 gives 2^8
        // * 15 = 3840 s, which is over 3600, so no further attempt is scheduled until
        // backgroundLogin or resetLogin resets the count.
        retryCount++;
        // The delay doubles from 60 s; once it would pass an hour the retries stop, before the
        // millisecond value could overflow an int.
        int delay = (int) Math.pow(2, retryCount) * 15;
        // Let user know if it has been tried the max time
        if (delay > 60 * 60)
            Log.i(logTag, "Login progress failed too many times, stop trying.");
        else {
            final String msg = "background login times " + retryCount
                    + " and delay " + delay + " s";
            if (SdkConfig.DEBUG)
                Log.e(logTag, msg.toString());
            // The delay is in seconds and postDelayed takes milliseconds; the largest delay kept,
            // 1920 s, becomes 1,920,000 ms.
            postDelayed(loginRunnable, delay * 1000);
        }
    }

    /**
     * Causes the Runnable r to be added to the message queue, to be run after
     * the specified amount of time elapses. The runnable will be run on the
     * thread to which this handler is attached.
     * <p/>
     *
     * @param r           The Runnable that will be executed.
     * @param delayMillis The delay (in milliseconds) until the Runnable will be
     *                    executed.
     */
    public void postDelayed(Runnable r, long delayMillis) {
        handler.postDelayed(r, delayMillis);
    }

    // 登录
    public void ledouLoginAction(String username, String password) {
        if (SdkConfig.DEBUG)
            Log.i(logTag, "ledouLoginAction"
                    .toString());

        // loginMode 1 marks account/password login; the username is kept on this object, while the
        // password only goes into the request.
        loginMode = 1;
        this.username = username;
        loginStep = 2;

        // Request kind 0 carries login_name and login_password.
        final ApiRequest request = RequestFactory.create(context, 0);
        request.addParam("login_name", username);
        request.addParam("login_password", password);
        // verifyCode is whatever the most recent post call supplied; TextUtils.isEmpty also covers
        // null, so a missing code leaves the parameter out.
        if (verifyCode != null && !TextUtils.isEmpty(verifyCode)) {
            request.addParam("verifycode", verifyCode);
        }
        // The same callback type serves the OAuth path; on this object the two differ only in
        // loginStep, 2 here and 5 there.
        request.setCallback(new LedouLoginCallback(this));
        request.send();
    }

    // 使用token方式登录
    public void ledouLoginActionByToken(final LedouAccounts account) {
        if (SdkConfig.DEBUG)
            Log.i(logTag, "ledouLoginActionByToken"
                    .toString());
        loginMode = 2;
        loginStep = 4;
        // A null account returns without reporting anything to loginHandler. Otherwise saveToken
        // stores the pair in UserPreferences and SdkContext before verification starts.
        if (account != null) {
            String token = account.token;
            String secret = account.secret;
            saveToken(token, secret);

            final String msg = "token and secret saved";
            if (SdkConfig.DEBUG)
                Log.d(logTag, msg.toString());
            // Verification runs on the HTTP executor with a new DefaultLoginListener, not the
            // loginCallback field.
            getAccountInfo(new DefaultLoginListener(this), true, false);
        } else {
            if (SdkConfig.DEBUG)
                Log.d(logTag, "账号为空！".toString());
            return;
        }
    }

    // 使用openid方式登录
    public void ledouLoginActionByOAuth(final LedouAccounts account) {
        if (SdkConfig.DEBUG)
            Log.i(logTag, "ledouLoginActionByOAuth"
                    .toString());
        loginMode = 2;
        loginStep = 5;
        // Request kind 15 exchanges the account's app key, access token and open id. account must
        // be non-null, since its fields are read directly here.
        final ApiRequest request = RequestFactory.create(context, 15);
        request.addParam("app_key", account.appkey);
        request.addParam("access_token", account.token);
        request.addParam("open_id", account.openid);
        if (verifyCode != null && !TextUtils.isEmpty(verifyCode)) {
            request.addParam("verifycode", verifyCode);
        }
        request.setCallback(new LedouLoginCallback(this));
        request.send();
    }

    protected void setTrackEvent(Account account, boolean isReg_time) {
        try {
            // A missing or non-numeric player id throws during parsing; the catch below swallows
            // it, so no event is sent.
            Integer playerID = Integer.valueOf(account.player.id);

            if (isReg_time == false) {
                dstrack("onSessionStartEvent",
                        new Class[]{
                                Integer.class
                        },
                        new Object[]{
                                playerID
                        }
                );
            } else {
                dstrack("onSessionStartEvent",
                        new Class[]{
                                Integer.class
                        },
                        new Object[]{
                                playerID
                        }
                );
            }
        } catch (Exception e) {
        }
    }

    /**
     * Same GET that onAccountRetrieveSucceeded makes inline in full mode: flag 257, no parameters
     * and no result class.
     */
    private void getPlayerPaymentGroup() {
        HttpHelper.request("GET", "get_player_payment_group", null, 257, null, new PaymentGroupCallback(this));
    }

    /**
     * Sets loginMode 1 and keeps the username like ledouLoginAction, uses loginStep 3, and gives
     * registerUser a RegisterCallback that holds the caller's handler.
     */
    public void register(final RegisterParams registerParams, final PluginResultHandler handler) {
        loginMode = 1;
        username = registerParams.username;
        loginStep = 3;

        String userName = registerParams.username;
        String password = registerParams.password;
        String code = registerParams.verifyCode;
        String type = registerParams.type;

        registerUser(userName, password, code, type, false, new RegisterCallback(this, handler));
    }

    /**
     * Registers a user on a background thread.
     */
    private void registerUser(String userName, String pwd, String code,
                              String type, boolean needRequestNewAddress, RequestCallback callback) {

        // RegisterTask runs on HttpHelper's executor rather than the calling thread.
        HttpHelper.getExecutor().execute(
                new RegisterTask(this, type, userName, code, pwd, callback));
    }

    // 成功拿到了 token 和 secret
    public void onAccountRetrieveSucceeded(final Account account) {

        // Reports action event 1102 through dstrack; the report is dropped when the tracking class
        // cannot be reached.
        dstrack("onActionReportEvent", new Class[]{Integer.class}, new Object[]{1102});

        // Posted to the main-thread handler; when this method itself runs on the main thread, the
        // runnable only runs after it returns and so sees the account already replaced below.
        post(new AccountRetrievedRunnable(this));

        // authorized and IsAuthorized are set before any of the follow-up requests below are
        // issued.
        authorized = true;
        SdkContext.getInstance().put("IsAuthorized", true);

        Player player = account.player;

        // 第一次登录账号为空，在次登录时候把上一个账号的解绑事件报上
        if (this.account != null) {

            // A logout event for the current account is reported when the new account belongs to a
            // different player. lastOpenId comes from the most recent dlogLoginTrack call.
            if (!account.player.id.equalsIgnoreCase(this.account.player.id)) {
                dlogLogoutTrack(this.account.player.id, lastOpenId, this.account.game.id);
            }
            // lastAccount only changes when a previous account exists, so on the first login it
            // keeps its initial null.
            lastAccount = this.account;
        }

        // Replaced only after the logout report, which needs the outgoing account's player and
        // game ids.
        this.account = account;

        // 保存最新账号登录信息
        SdkContext.getInstance().put("user_id", account.player.id);
        SdkContext.getInstance().put("game_id", account.game.id);
        SdkContext.getInstance().put("Username", account.player.nickname);
        SdkContext.getInstance().commit();

        // With a phone number, the phone fills both of the first two arguments; otherwise the
        // nickname goes first with an empty second value. The player id is third in both cases.
        if (!TextUtils.isEmpty(this.account.player.phone)) {
            userHelper.saveUser(this.account.player.phone, this.account.player.phone,
                    account.player.id, "");
        } else {
            userHelper.saveUser(this.account.player.nickname, "", account.player.id, "");
        }

        // In full mode the payment group, analysis start, privacy and grade requests are all
        // issued before the openid request below.
        if (SdkConfig.isFullMode()) {

            // get_player_payment_group
            HttpHelper.request("GET",
                    "get_player_payment_group", null, 257, null, new PaymentGroupCallback(
                            this));

            analysisStartApp();

            getPrivacy(player);

            getPlayerGrade();

        }

        OpenIdCallback callback = new OpenIdCallback(this, player);

        String playerId = account.player.id;

        // Local copy that shadows the field; the map below reads this copy.
        String extraInfo = this.extraInfo;

        // player_id is always sent; extraInfo is added only when non-empty, and sign_version is
        // the string "0", whereas RequestManager sends the integer 0.
        HashMap<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("player_id", playerId);
        if (!TextUtils.isEmpty(extraInfo)) {
            paramMap.put("extraInfo", extraInfo);
        }
        paramMap.put("sign_version", "0");

        // POST with flag 4353 and SocialLoginId as the result class; OpenIdCallback was built with
        // the player taken from the new account.
        HttpHelper.request("POST",
                "account/openid_sessionid", paramMap,
                4353,
                SocialLoginId.class,
                callback);

    }

    /**
     * Dlog Login Track
     */
    final void dlogLoginTrack(String userID, String openID, String gameID) {

        if (dlogIsEnable()) {

            // lastOpenId changes only while the dlog class is found; dlogLogoutTrack has the same
            // check, so the stored id and the logout report stay in step.
            lastOpenId = openID;

            PluginManager.getInstance(null).getPlugin("dlog").invoke("PlayerLogin",
                    new Class[]{String.class, String.class, String.class},
                    new Object[]{userID, openID, gameID});

            // Keeps the game id of the last tracked login in preferences under
            // key_online_game_dlog_gid, removing the old value first.
            PrefUtil.remove("key_online_game_dlog_gid");
            PrefUtil.put("key_online_game_dlog_gid", gameID);
        }
    }

    /**
     * Dlog Logout Track
     */
    private void dlogLogoutTrack(String userID, String openID, String gameID) {

        if (dlogIsEnable()) {

            // Same reflective dlog call as the login report, made with the outgoing account's
            // user, open and game ids.
            PluginManager.getInstance(null).getPlugin("dlog").invoke("PlayerLogout",
                    new Class[]{String.class, String.class, String.class},
                    new Object[]{userID, openID, gameID});
        }
    }

    /**
     * Dlog Register Track
     */
    final void dlogRegisterTrack(String userID, String openID, String gameID) {

        if (dlogIsEnable()) {
            PluginManager.getInstance(null).getPlugin("dlog").invoke("PlayerRegister",
                    new Class[]{String.class, String.class, String.class},
                    new Object[]{userID, openID, gameID});
        }
    }

    /**
     * Dlog Custom Track
     */
    final void dlogCustomTrack(String urlSuffix) {

        if (dlogIsEnable()) {

            // Sends the action name as the url_suffix value of a fixed custom event;
            // RequestManager calls this for every generic request.
            PluginManager.getInstance(null).getPlugin("dlog")
                    .invoke("CustomEvent",
                            new Class[]{String.class, String.class, String.class},
                            new Object[]{"event_id_custom", "url_suffix", urlSuffix});
        }
    }

    /**
     * Reports the log through the jo plugin.
     */
    final void toReportLog(long time_long) {

        // The jo plugin is cast to JoApi directly; the log report goes out only when the checked
        // channel function is supported and a current activity exists, and otherwise nothing
        // happens.
        JoApi plugin = (JoApi) PluginManager.getInstance(null).getPlugin("jo");
        if (plugin.isFunctionSupported(FuncType.Channel_Huawei)) {

            Activity bindActivity = SdkContext.getInstance().getCurrentActivity();

            if (bindActivity != null) {
                plugin.callFunction(bindActivity, FuncType.To_Report_Log,
                        new TimeLongParams(this, time_long), new EmptyNotifier(this));
            }
        }
    }

    /**
     * Determine whether dlog is enable.
     */
    private static boolean dlogIsEnable() {
        // Looks the class up with initialize set to false, so no static initializer runs; catching
        // Throwable makes a missing class and a linkage error both read as absent. The lookup
        // repeats on every call.
        boolean isFound = false;
        try {
            Class.forName("com.calbedex.v2.CalbeDexV2API", false,
                    UserLoginPlugin.class.getClassLoader());
            isFound = true;
        } catch (Throwable e) {
            if (SdkConfig.DEBUG)
                Log.e("SkynetDlog", "dlog jar is no found!"
                        .toString());
        }
        return isFound;
    }

    private void getPrivacy(final Player player) {
        HttpHelper.request(
                "POST",
                "accounts/getPrivacy", null,
                4353,
                PrivacyInfo.class,
                new PrivacyInfoCallback(this, player));
    }

    private void getPlayerGrade() {
        HttpHelper.request("GET", "game/v2/get_player_grade", null,
                257, PlayerGrade.class,
                new GradeInfoCallback(this));
    }

    /**
     * Analysis
     */
    private void analysisStartApp() {
        // Passes the app's versionName from PackageManager; a missing analysis plugin, a failed
        // cast or NameNotFoundException are all swallowed.
        try {
            AdAnalysisPluginInterface pluginInst = (AdAnalysisPluginInterface) PluginManager
                    .getInstance(null).getPlugin("analysis");

            Context context = SdkContext.getInstance().getContext();
            pluginInst.analysisStartApp(context, context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (Exception e) {
            // ignore
        }
    }

    public void loginDirectly(final LoginListener2 loginListener, int loginStep) {
        if (SdkConfig.DEBUG)
            Log.i(logTag, "loginDirectly"
                    .toString());

        loginMode = 2;
        String token = userHelper.getToken();
        String secret = userHelper.getSecret();

        // Either value missing means no saved login: the listener, when non-null, gets err_code -1
        // with the unmatched_username_pwd string, and no request is made.
        if (token == null || secret == null) {
            ServerError err = new ServerError();
            err.err_code = -1;
            err.err_detail = getString("unmatched_username_pwd");
            if (loginListener != null)
                loginListener.onError(err);

            return;
        }

        // Unlike saveToken, the pair is only copied into SdkContext, since it was read from
        // UserPreferences.
        SdkContext store = SdkContext.getInstance();
        store.put("access_token", token);
        store.put("token_secret", secret);
        store.put("is_token_ready", true);
        store.commit();

        final String msg = "token and secret loaded";

        if (SdkConfig.DEBUG)
            Log.d(logTag, msg.toString());

        // Every getAccountInfo call in this class passes isLogin true and isTokenExpire false.
        getAccountInfo(loginListener, true, false);
    }

    @Override
    public ResourceManager getResourceManager() {
        return resourceManager;
    }

    public ResourceLoader getResourceLoader() {
        return resourceLoader;
    }

    public UserPreferences getUserHelper() {
        return userHelper;
    }

    public float getDensity() {
        return density;
    }

    /**
     * Retrieves the player account information.
     */
    public void getAccountInfo(final LoginListener2 loginListener,
                               final boolean isLogin, final boolean isTokenExpire) {

        // Each caller here first puts access_token and token_secret into SdkContext, then this
        // queues VerifyCredentialsTask on the HTTP executor with the given flags and listener.
        HttpHelper.getExecutor().execute(
                new VerifyCredentialsTask(this, isLogin, isTokenExpire, loginListener));
    }


    /**
     * UserPreferences keeps the pair for loginDirectly to read back; SdkContext gets it with
     * is_token_ready set to true.
     */
    public void saveToken(String token_key, String token_secret) {
        userHelper.saveToken(token_key, token_secret);

        SdkContext store = SdkContext.getInstance();

        store.put("access_token", token_key);
        store.put("token_secret", token_secret);
        store.put("is_token_ready", true);
        store.commit();
    }

    public Activity getActivity() {
        // Returns null both when no activity was stored and when the weakly held activity has been
        // collected.
        return activityRef == null ? null : activityRef.get();
    }

    public Account getAccount() {
        return account;
    }

    @Override
    public String getString(String strName) {
        // resourceManager is created in onInitialize, so this needs that to have run.
        return resourceManager.getString(strName);
    }

    @Override
    public Drawable getDrawable(String drawableName) {
        return resourceManager.getDrawable(drawableName);
    }

    public int getColor(String colorName) {
        return resourceManager.getColor(colorName);
    }

    @Override
    public void post(Runnable r) {
        handler.post(r);
    }

    public PrivacyInfo getPrivacyInfo() {
        return privacyInfo;
    }

    public PlayerGroup getPlayerGroup() {
        return playerGroup;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    @Override
    public Object getExtendValue(String key) {
        return null;
    }

    @Override
    public void handlePluginMessage(Message msg) {

        switch (msg.what) {

        }
    }

    /**
     * Performs guest login request.
     */
    final void ledouGuestLogin() {
        if (SdkConfig.DEBUG)
            Log.d(logTag, "ledouGuestLogin()"
                    .toString());
        loginMode = 2;

        // Only loginMode is set here; loginStep keeps whatever value the previous login path left.
        ApiRequest request = RequestFactory.create(context, 4);
        request.setCallback(new OAuthCallback(this));
        request.send();
    }

    public void getGuestAccountInfo(final LoginListener2 loginListener,
                                    final boolean isLogin, final boolean isTokenExpire) {

        // Same task as getAccountInfo; guestLogin passes a GuestAccountCallback wrapping an
        // OAuthCallback as the listener.
        HttpHelper.getExecutor().execute(
                new VerifyCredentialsTask(this, isLogin, isTokenExpire, loginListener));
    }

    @Override
    protected void onInitialize(Context appContext) {

        // Creates the resource manager from the given context and the action list that post
        // dispatches on; both stay null until this runs.
        resourceManager = new ResourceManager(appContext);

        loginActions = new ArrayList<String>();
        loginActions.add("login");
        loginActions.add("register");

    }

    /**
     * Perform some works for the same type of listener.
     */
    final void invokeOnLoginListener() {

        // Each registered plugin that implements OnLoginListener gets its own
        // LoginListenerNotifier posted to the main thread; entries failing the instanceof check
        // are skipped.
        List<PluginInterface> listeners = PluginManager.getInstance(null).getPlugins(OnLoginListener.class);

        for (PluginInterface listener : listeners) {
            if (listener instanceof OnLoginListener) {
                post(new LoginListenerNotifier(this, listener));
            }
        }

    }

    private static Object invokePluginMethod(String pluginName,
                                             String methodName, Class<?>[] paramTypes, Object[] args) {

        return PluginManager.getInstance(null).getPlugin(pluginName)
                .invoke(methodName, paramTypes, args);
    }

    /**
     * Perform get(GET) request.
     */
    @Override
    public void get(final String actionName,
                    final HashMap<String, Object> paramMap,
                    final PluginResultHandler pluginResultHandler) {

        // GET requests never go through the login/register dispatch; they go straight to
        // RequestManager.
        RequestManager("GET", actionName, paramMap, pluginResultHandler);

    }

    /**
     * Perform post(POST) request.
     */
    @Override
    public void post(final String actionName,
                     final HashMap<String, Object> paramMap,
                     final PluginResultHandler pluginResultHandler) {

        final String msg = "action=" + actionName;
        if (SdkConfig.DEBUG)
            Log.d(logTag, msg.toString());
        // Read for every action before dispatch, so a call without verifycode clears any code from
        // an earlier call. paramMap must be non-null.
        verifyCode = (String) paramMap.get("verifycode");

        // Example: "login" gives index 0 and "register" gives 1, while any other name, such as
        // "accounts/accountBind", gives -1 and falls to the default branch.
        switch (loginActions.indexOf(actionName)) {

        case 0:

            // 登录
            if (pluginResultHandler == null)
                throw new RuntimeException("PluginResultHandler is null !");

            // Stored before the type is parsed, so even a params error leaves this handler as
            // loginHandler.
            loginHandler = pluginResultHandler;

            String loginName = (String) paramMap.get("username");
            String loginPassword = (String) paramMap.get("password");
            int type;
            try {

                // A missing type unboxes null and a non-Integer value fails the cast; both are
                // caught and answered with ERROR and the text params error!.
                type = (Integer) paramMap.get("type");
            } catch (Exception e) {
                pluginResultHandler
                .onHandlePluginResult(new PluginResult(
                        PluginResult.Status.ERROR, "params error!"));
                e.printStackTrace();
                return;
            }

            // Type 1 background, 2 account/password, 3 saved account by name, 4 guest; any other
            // value answers ERROR.
            switch (type) {

            case 1:
                // backgroundLogin
                backgroundLogin(pluginResultHandler);
                break;
            case 2:
                // ledouLoginAction
                ledouLoginAction(loginName, loginPassword);
                break;
            case 3:
                // token or OAuth login of a saved account
                if (loginName == null) {
                    pluginResultHandler
                    .onHandlePluginResult(new PluginResult(
                            PluginResult.Status.ERROR));
                    break;
                }
                // A saved token account takes priority; the OAuth store is checked only when no
                // token account matches the name, and finding neither answers ERROR.
                LedouAccounts tokenAccount = LedouAccountStore.getInstance().getTokenAccount(context,
                        loginName);
                if (tokenAccount == null) {
                    LedouAccounts oauthAccount = LedouAccountStore.getInstance()
                            .getOAuthAccount(loginName);
                    if (oauthAccount == null) {
                        pluginResultHandler
                        .onHandlePluginResult(new PluginResult(
                                PluginResult.Status.ERROR));
                        break;
                    }
                    ledouLoginActionByOAuth(oauthAccount);
                } else
                    ledouLoginActionByToken(tokenAccount);
                break;

            case 4:

                // guestLogin (游客模式)
                guestLogin(pluginResultHandler);
                break;
            default:
                pluginResultHandler
                .onHandlePluginResult(new PluginResult(
                        PluginResult.Status.ERROR));
                break;
            }

            break;

        case 1:

            // 注册
            if (pluginResultHandler == null)
                throw new RuntimeException("PluginResultHandler is null !");

            // Registration reads verify_code, whereas verifycode was read above for every action;
            // type is taken as a String here, unlike the Integer type of login.
            loginHandler = pluginResultHandler;
            RegisterParams registerParams = new RegisterParams();

            registerParams.username = (String) paramMap.get("username");
            registerParams.verifyCode = (String) paramMap.get("verify_code");
            registerParams.password = (String) paramMap.get("password");
            registerParams.type = (String) paramMap.get("type");

            register(registerParams, pluginResultHandler);

            break;

        default:
            // Every action other than login and register, unknown names included, is sent as a
            // POST through RequestManager.
            RequestManager("POST", actionName, paramMap, pluginResultHandler);

            break;
        }
    }

    /**
     * Sends a request with the common parameters added.
     */
    public void RequestManager(String method, final String actionName,
                               final HashMap<String, Object> paramMap,
                               final PluginResultHandler pluginResultHandler) {

        // Reports the action name to dlog, then adds the common fields straight into the caller's
        // map, so the map stays changed after this returns.
        dlogCustomTrack(actionName);

        paramMap.put("channel_id", SdkContext.getInstance().getChannelId());

        // One device id fills udid, nudid and device_identifier alike.
        paramMap.put("udid", DeviceUtil.getDeviceId(context));

        paramMap.put("nudid",
                DeviceUtil.getDeviceId(context));

        paramMap.put("device_identifier",
                DeviceUtil.getDeviceId(context));

        paramMap.put("sign_version", 0);

        // Example: GET gives 257 and POST 4353, while a POST whose action contains /v1/bbs/plugin
        // is forced back to 257.
        int flag = "GET".equals(method)
                ? 257 : 4353;

        if (actionName.contains("/v1/bbs/plugin"))
            flag = 257;

        if ("accounts/accountBind".equals(actionName)) {

            // open_id and platform come from SdkContext and may be null when nothing stored them;
            // HashMap accepts null values.
            String open_id = (String) SdkContext.getInstance().get("open_id");
            String platform = (String) SdkContext.getInstance().get("platform");

            String msg = "accounts/accountBind platform:" + platform + ","
                    + "open_id:" + open_id;

            if (SdkConfig.DEBUG)
                Log.d(logTag, msg.toString());

            paramMap.put("open_id", open_id);
            paramMap.put("platform", platform);
        }

        // RequestResultCallback wraps the caller's handler; no result class is given, unlike the
        // account requests.
        HttpHelper.request(method, actionName, paramMap,
                flag, null,
                new RequestResultCallback(this, pluginResultHandler));
    }

    @Override
    public void ledouNoUiAccountLogout(final PluginResultHandler pluginResultHandler) {

        // LogoutTask gets this plugin and the handler and runs on the HTTP executor; this method
        // itself does not clear account or authorized.
        HttpHelper.getExecutor().execute(new LogoutTask(this, pluginResultHandler));

    }

    @Override
    public void guestLogin(final PluginResultHandler pluginResultHandler) {

        if (SdkConfig.DEBUG)
            Log.d(logTag, "guestLogin".toString());

        // A null handler throws, as it does for the login and register actions in post.
        if (pluginResultHandler == null) {

            if (SdkConfig.DEBUG)
                Log.e(logTag,
                        "bindLedouAcount->PluginResultHandler is null!"
                                .toString());
            throw new RuntimeException("PluginResultHandler is null !");
        }

        loginHandler = pluginResultHandler;

        // Reuse the stored guest token if there is one
        Map<String, String> userMap = GuestAccountStore.getInstance(context)
                .getGuestAccount(guestUsername);
        // A stored guest entry has its token and secret saved first and is then verified with a
        // GuestAccountCallback wrapping OAuthCallback; with no entry, a fresh guest request is
        // sent.
        if (userMap != null) {
            saveToken(userMap.get("token"), userMap.get("secret"));
            getGuestAccountInfo(new GuestAccountCallback(new OAuthCallback(this)), true, false);
        } else {
            ledouGuestLogin();
        }
    }

    @Override
    public ArrayList<String> getAccountList() {
        // Returns null rather than an empty list when the store is empty; the names follow the
        // store's order, duplicates included.
        List<LedouAccounts> list = LedouAccountStore.getInstance().getAccounts();
        ArrayList<String> usernames = null;
        if (!list.isEmpty()) {
            usernames = new ArrayList<String>();
            for (LedouAccounts l : list) {
                usernames.add(l.username);
            }
        }
        return usernames;
    }

    /**
     * 第三方登录
     *
     * @param loginType  登录类型 ： 0为QQ ；1 为微信；2为微博
     * @param handlerImp 返回的handle
     */
    @Override
    public void socialLogin(final Activity activity, int loginType, HashMap<String, Object> paramMap,
                            PluginResultHandler handlerImp) {
        // The handler is stored before the ready check. If the social SDKs are not ready, it gets
        // ERROR at once.
        loginHandler = handlerImp;
        if (!socialSdkReady) {
            if (SdkConfig.DEBUG)
                Log.e(logTag,
                        "\u7b2c\u4e09\u65b9\u63d2\u4ef6\u672a\u521d\u59cb\u5316\u6216\u521d\u59cb\u5316\u5931\u6557"
                                .toString());
            if (handlerImp != null)
                handlerImp.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR));
            return;
        }
        // The social class gets a SocialLoginHandler for this plugin instead of handlerImp, which
        // stays reachable through loginHandler.
        final PluginResultHandler pluginResultHandler = new SocialLoginHandler(this);
        // Types 0 and 1 call the same showLoginView on msdkPluginClass and differ only in the
        // LoginType value put into SdkContext; type 2 uses the second class loaded in socialInit;
        // any other type returns without calling the handler.
        switch (loginType) {
        // QQ登录
        case 0:
            SdkContext.getInstance().put("LoginType", "qqlogin");
            try {

                // Reflection failures here are only logged in debug builds, and the caller's
                // handler gets no result in that case.
                Method method = msdkPluginClass.getDeclaredMethod("showLoginView", new Class[] {
                        Activity.class, PluginResultHandler.class
                });
                method.invoke(UserLoginPlugin.msdkPluginClass.newInstance(), new Object[] {
                        activity, pluginResultHandler
                });

            } catch (Exception e) {
                if (SdkConfig.DEBUG)
                    Log.e(logTag,
                            ("\u8c03\u7528QQ\u767b\u5f55\u5931\u8d25" + e)
                            .toString());
            }
            break;
        // 微信登录
        case 1:
            SdkContext.getInstance().put("LoginType", "wechatlogin");
            try {

                Method method2 = msdkPluginClass.getDeclaredMethod("showLoginView", new Class<?>[] {
                        Activity.class, PluginResultHandler.class
                });
                method2.invoke(UserLoginPlugin.msdkPluginClass.newInstance(), new Object[] {
                        activity, pluginResultHandler
                });

            } catch (Exception e) {
                if (SdkConfig.DEBUG)
                    Log.e(logTag,
                            ("\u8c03\u7528\u5fae\u4fe1\u767b\u5f55\u5931\u8d25" + e)
                            .toString());
            }
            break;
        // 新浪登录
        case 2:
            try {

                Method method3 = sinaPluginClass.getDeclaredMethod("showLoginView", new Class<?>[] {
                        Activity.class, PluginResultHandler.class
                });
                method3.invoke(UserLoginPlugin.sinaPluginClass.newInstance(), new Object[] {
                        activity, pluginResultHandler
                });

            } catch (Exception e) {
                if (SdkConfig.DEBUG)
                    Log.e(logTag,
                            ("\u8c03\u7528Sina\u767b\u5f55\u5931\u8d25" + e)
                            .toString());
            }
            break;
        default:
            break;
        }
    }

    public void onModulePluginSuccessAction(String openToken, String secret,
                                            int type) {

        loginMode = 2;
        // Step 6 path: the token pair is saved through saveToken and then verified with a new
        // DefaultLoginListener.
        loginStep = 6;

        saveToken(openToken, secret);
        getAccountInfo(new DefaultLoginListener(this), true, false);

    }

    @Override
    public void socialInit(Activity activity, HashMap<String, Object> initParams) {
        try {

            // The first class must load and init for the second to be tried; a failure in either
            // returns early and leaves socialSdkReady unchanged.
            msdkPluginClass = Class.forName("com.yyb.idreamsky.plugin.SdkPluginMSDK");
            Method method = msdkPluginClass.getMethod("init", new Class[] {
                    Activity.class, Map.class
            });
            method.invoke(UserLoginPlugin.msdkPluginClass.newInstance(), new Object[] {
                    activity, initParams
            });

        } catch (Exception e) {
            if (SdkConfig.DEBUG)
                Log.e("微信QQ第三方登录初始化:",
                        ("\u7b2c\u4e09\u65b9\u767b\u5f55\u63d2\u4ef6\u521d\u59cb\u5316\u5f02\u5e38,\u5f02\u5e38\u4fe1\u606f\uff1a" + e)
                                .toString());
            return;
        }

            // Runs only after the first class initialised; init is called with the same activity
            // and parameter map.
            try {

                sinaPluginClass = Class.forName("com.sina.idreamsky.plugin.SDKPluginSina");
                Method method2 = sinaPluginClass.getMethod("init", new Class[] {
                        Activity.class, Map.class
                });
                method2.invoke(UserLoginPlugin.sinaPluginClass.newInstance(), new Object[] {
                        activity, initParams
                });

            } catch (Exception e2) {
                if (SdkConfig.DEBUG)
                    Log.e(
                            "Sina第三方登录初始化:",
                            (new StringBuilder())
                                    .append("\u7b2c\u4e09\u65b9\u767b\u5f55\u63d2\u4ef6\u521d\u59cb\u5316\u5f02\u5e38,\u5f02\u5e38\u4fe1\u606f\uff1a")
                                    .append(e2).toString());
                return;
            }

            // Reached only when both init calls succeed.
            socialSdkReady = true;

    }

    @Override
    public void onCreate(Activity act) {
        try {
            // Each lifecycle call looks the method up again and runs it on a new instance; before
            // socialInit or getQQWXUserInfo loads the class the field is null, and the resulting
            // exception is caught and printed.
            Method method = msdkPluginClass.getMethod("onCreate", new Class[] {
                Activity.class
            });
            method.invoke(UserLoginPlugin.msdkPluginClass.newInstance(), new Object[] {
                act
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        try {
            // The method is looked up with boxed Integer parameter types; the int arguments are
            // autoboxed when passed to invoke.
            Method method = msdkPluginClass.getMethod("onActivityResult", new Class[] {
                    Integer.class, Integer.class, Intent.class
            });
            method.invoke(UserLoginPlugin.msdkPluginClass.newInstance(), new Object[] {
                    requestCode, resultCode, data
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onNewIntent(Intent intent) {
        try {
            Method method = msdkPluginClass.getMethod("onNewIntent", new Class[] {
                Intent.class
            });
            method.invoke(UserLoginPlugin.msdkPluginClass.newInstance(), new Object[] {
                intent
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRestart(Context context) {

        try {
            Method method = msdkPluginClass.getMethod("onRestart", new Class[] {
                Context.class
            });
            method.invoke(UserLoginPlugin.msdkPluginClass.newInstance(), new Object[] {
                context
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume(Activity activity) {
        try {
            Method method = msdkPluginClass.getMethod("onResume", new Class[] {
                Activity.class
            });
            method.invoke(UserLoginPlugin.msdkPluginClass.newInstance(), new Object[] {
                activity
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause(Activity activity) {
        try {
            Method method = msdkPluginClass.getMethod("onPause", new Class[] {
                Activity.class
            });
            method.invoke(UserLoginPlugin.msdkPluginClass.newInstance(), new Object[] {
                activity
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop(Activity activity) {
        try {
            Method method = msdkPluginClass.getMethod("onStop", new Class[] {
                Activity.class
            });
            method.invoke(UserLoginPlugin.msdkPluginClass.newInstance(), new Object[] {
                activity
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        try {
            Method method = msdkPluginClass.getMethod("onDestroy", new Class[] {
                    Activity.class
            });
            method.invoke(UserLoginPlugin.msdkPluginClass.newInstance(), new Object[] {
                activity
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void socialLogout(Context context, PluginResultHandler pluginResultHandler) {

        try {
            // The caller's handler is passed straight to the social class; on a reflection failure
            // the exception is printed and the handler is not called.
            Method method = msdkPluginClass.getMethod("logout", new Class[] {
                    Context.class, PluginResultHandler.class
            });
            method.invoke(UserLoginPlugin.msdkPluginClass.newInstance(), new Object[] {
                    context, pluginResultHandler
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void getQQWXUserInfo(PluginResultHandler pluginResultHandler) {
        try {

            // Loads the class itself, so this works without socialInit, and overwrites
            // msdkPluginClass for the later lifecycle calls. Unlike socialLogout, a failure
            // reports ERROR to a non-null handler.
            msdkPluginClass = Class.forName("com.yyb.idreamsky.plugin.SdkPluginMSDK");
            Method method = msdkPluginClass.getMethod("queryMyInfo", new Class[] {
                PluginResultHandler.class
            });
            method.invoke(UserLoginPlugin.msdkPluginClass.newInstance(), new Object[] {
                pluginResultHandler
            });

        } catch (Exception e) {
            if (SdkConfig.DEBUG)
                Log.e(logTag,
                        ("\u83b7\u53d6\u7528\u6237\u767b\u5f55\u4fe1\u606f\u5931\u8d25\uff1a" + e)
                        .toString());
            if (pluginResultHandler != null)
                pluginResultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR));
            return;
        }
    }

    public void requestOauth(final String method, final String url,
                             final HashMap<String, ?> params, final RequestCallback callback) {

        HttpHelper.getExecutor().execute(new OAuthRequestTask(this, method, url, params, callback));

    }

    @Override
    public void getVerifyCode(PluginResultHandler pluginResultHandler) {
        // default get verify code
        HttpHelper.getExecutor().execute(new VerifyCodeTask(this, pluginResultHandler));

    }

    @Override
    public void requestUserInfo(String token_key, String token_secret,
                                PluginResultHandler pluginResultHandler) {

        // The given pair goes only into SdkContext, not UserPreferences, so a later loginDirectly
        // will not find it unless it was saved there by another path.
        SdkContext store = SdkContext.getInstance();
        store.put("access_token", token_key);
        store.put("token_secret", token_secret);
        store.put("is_token_ready", true);
        store.commit();

        // loginHandler is replaced before verification starts with a new DefaultLoginListener.
        loginHandler = pluginResultHandler;

        getAccountInfo(new DefaultLoginListener(this), true, false);

    }

    @Override
    public void checkGameUid(final String gameUserId,
                             final PluginResultHandler pResultHandler) {
    }

}
