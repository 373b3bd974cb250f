/*
 * Static facade for a payment SDK that queues work on one background worker thread and returns
 * results on the main thread. initialize creates the worker Handler sApiHandler once and posts an
 * InitTask. Most public entry points then throw IllegalStateException while sApiHandler is null,
 * and otherwise post a task object. Because a single HandlerThread looper runs these tasks one at
 * a time, they execute in the order they were posted. Synchronous queries return fixed defaults
 * until sHasInitializingDone is true; after that they ask the "payment" or "standard" plugin from
 * PluginManager directly on the caller's thread. Plugin results for listeners are passed to the UI
 * looper through sMainHandler.
 */
package com.ixlavik.android;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;
import android.util.Log;

import com.ixlavik.android.frame.PaymentPlugin;
import com.ixlavik.android.frame.bean.Item;
import com.ixlavik.android.frame.bean.Payment;
import com.ixlavik.android.frame.OrderClient;
import com.google.gson.JsonObject;
import com.ixlavik.lib.database.PaymentDatabase;
import com.ixlavik.lib.bean.PaymentMethod;
import com.s1.lib.config.SdkConfig;
import com.s1.lib.internal.SdkContext;
import com.s1.lib.internal.RequestCallback;
import com.s1.lib.internal.ServerError;
import com.s1.lib.internal.BaseModel;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.plugin.PluginManager;
import com.ixlavik.lib.plugin.interfaces.DynamicPaymentPlugin;
import com.ixlavik.lib.plugin.interfaces.OnAppInitListener;
import com.ixlavik.lib.plugin.interfaces.PaymentFrameworkInterface;
import com.ixlavik.lib.plugin.interfaces.PaymentInterface;
import com.ixlavik.lib.plugin.interfaces.StandardInterface;
import com.s1.lib.plugin.interfaces.PluginInterface;
import com.ixlavik.lib.statistics.Count;
import com.calbedex.v2.utils.LogUtil;
import com.s1.lib.util.DeviceUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class Ixlavik {

    private static final String TAG = "ixlavikApi";
    /**
     * Stays null until initialize runs, so the null test used throughout the class also serves as
     * the "initialize was called" check.
     */
    protected static Handler sApiHandler;
    /**
     * Bound to the main looper, so runnables posted here reach listeners on the UI thread whatever
     * thread produced the result.
     */
    protected static final Handler sMainHandler;
    /**
     * While false, the synchronous queries log printUninitWarning and return defaults, and
     * onResume and onPause post nothing.
     */
    protected static boolean sHasInitializingDone = false;
    /**
     * Values for the doPayBefore arguments; createOrder always passes PAY_AFTER_CREATED to
     * OrderClient.
     */
    public static final int PAY_BEFORE_CREATED = 1;
    public static final int PAY_AFTER_CREATED = 2;

    /**
     * Return codes of getSoundStatus; SOUND_STATUS_LAST_SET is the fallback whenever the real
     * status is not queried.
     */
    public static final int SOUND_STATUS_ON = 1;
    public static final int SOUND_STATUS_OFF = 2;
    public static final int SOUND_STATUS_LAST_SET = 3;

    static {
        SdkConfig.isFullMode();
        // Created in the static initializer so main-thread delivery works even before initialize
        // has created the worker.
        sMainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Only sets SdkConfig mode to 1 and never touches sApiHandler, so it can run before
     * initialize.
     */
    public static void initSkynetMode(Context ct) {
        SdkConfig.setMode(1);
    }

    /**
     * 检查是否初始化
     */
    protected static void checkInit() {
        // Same null test the public methods repeat inline; isAvailablePayment and getPayPreInfo
        // use this helper instead.
        if (sApiHandler == null)
            throw new IllegalStateException("please invoke ixlavik.initialize() first");
    }

    /**
     * Result callback used by getGivensListForProduct, which calls onFailed with an empty string
     * when initialization has not finished.
     */
    public static abstract class IxlavikCallBack {
        public abstract void onSucceeded(String data);

        public abstract void onFailed(String error);
    }

    public static interface RedeemListener {
        public void onRedeemSucceed(String orderIdentifier);

        public void onRedeemFail(String msg);
    }

    /**
     * Passed to InitTask. It has an empty default body, so callers override
     * onSdkInitializeCompleted only if they need it.
     */
    public static abstract class IxlavikInterface {
        public void onSdkInitializeCompleted() {
        }
    }

    public static void initialize(Activity activity, IxlavikSettings settings, IxlavikInterface callback) {
        // The worker thread is started only once. Later initialize calls reuse the same looper but
        // still post another InitTask.
        if (sApiHandler == null) {
            // Background priority keeps queued SDK work from competing with the UI thread.
            HandlerThread worker = new HandlerThread("pay_api_call_thread", Process.THREAD_PRIORITY_BACKGROUND);
            worker.start();
            sApiHandler = new Handler(worker.getLooper());
        }
        sApiHandler.post(new InitTask(activity, settings, callback));
    }

    /**
     * Copies the legacy database file to the name reported by PaymentDatabase. The copy happens
     * only when the old file exists and the new one does not, so an existing new database is never
     * overwritten and calls after a successful copy do nothing.
     */
    static void initDatabase2NewVersion(Context ctx) {
        String oldDbName = "s" + "k" + "y" + "n" + "e" + "t" + "V" + "2";
        String newDbName = PaymentDatabase.getName();

        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            // getDatabasePath only resolves a path in the app's database directory; it does not
            // create either file.
            File oldDb = ctx.getDatabasePath(oldDbName);
            File newDb = ctx.getDatabasePath(newDbName);

            if (oldDb.exists() && !newDb.exists()) {
                // 拷贝v2版本数据库文件
                inputStream = new FileInputStream(oldDb);
                outputStream = new FileOutputStream(newDb);

                // Streams the file in 1024-byte chunks until read returns -1. A 2500-byte file,
                // for example, is written as 1024, 1024, then 452 bytes.
                byte[] buf = new byte[1024];
                int len;
                while (-1 != (len = inputStream.read(buf))) {
                    outputStream.write(buf, 0, len);
                }
                outputStream.flush();

            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Each stream is closed in its own try, so an error closing the input still lets the
            // output be closed.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Writes the credentials into SdkContext synchronously on the caller's thread and commits them
     * before AccountInfoTask is posted. This way the task finds the token already cached when it
     * runs on the worker. A null act throws NullPointerException at the first field read.
     */
    public static void setAccountInfo(Activity activity, final IxlavikAccount act) {
        if (sApiHandler == null)
            throw new IllegalStateException("please invoke ixlavik.initialize() first");

        Runnable dispatchTask = new AccountInfoTask(act);

        LogUtil.i(TAG, "setAccountInfo in thread" + Thread.currentThread().getName());
        SdkContext cache = SdkContext.getInstance();
        LogUtil.i(TAG, "setAccountInfo in get cache");
        cache.put("access_token", act.accessToken);
        LogUtil.i(TAG, "setAccountInfo in put token");
        cache.put("token_secret", act.accessTokenSecret);
        LogUtil.i(TAG, "setAccountInfo in put secret");
        cache.put("user_id", act.userId);
        LogUtil.i(TAG, "setAccountInfo in put user_id");
        cache.put("game_id", act.gameId);
        LogUtil.i(TAG, "setAccountInfo in put game_id");
        // Flag set together with the credentials so readers of the cache can tell the token fields
        // are filled.
        cache.put("is_token_ready", true);
        LogUtil.i(TAG, "setAccountInfo in put _token_ready");
        cache.commit();
        LogUtil.i(TAG, "setAccountInfo in commit");

        // Posted only after commit; posting before the cache writes would let the worker run
        // AccountInfoTask against stale values.
        sApiHandler.post(dispatchTask);
    }

    public static void registerPaymentPlugin(Context mContext, Class<? extends DynamicPaymentPlugin> plugin, PaymentMethod pm) {
        if (sApiHandler == null)
            throw new IllegalStateException("please invoke ixlavik.initialize() first");

        sApiHandler.post(new RegisterPaymentPluginTask(mContext, plugin, pm));
    }

    public static interface PaymentListener {
        void onSuccess(String result);

        void onFail(String error);
    }

    public static void getPredictPayment(PaymentListener plistener) {
        // Unlike the throwing entry points, a missing worker is reported to the listener at once,
        // on the caller's thread, as a JSON error body.
        if (sApiHandler == null && plistener != null) {
            Log.e(TAG, "please invoke ixlavik.initialize() first");
            plistener.onFail("{\"error_code\":\"404\",\"error_msg\":\"payment not found\"}");
        } else {
            sApiHandler.post(new PredictPaymentTask(plistener));
        }
    }

    public static void isSupportSms(String identifier, PaymentListener plistener) {
        // Same early-failure pattern as getPredictPayment, but the failure text here is plain text
        // rather than JSON.
        if (sApiHandler == null && plistener != null) {
            Log.e(TAG, "please invoke ixlavik.initialize() first");
            plistener.onFail("payment sdk not init finish");
        } else {
            sApiHandler.post(new SupportSmsTask(identifier, plistener));
        }
    }

    public static void isAvailablePayment(Context mContext, int methodId, PaymentListener plistener) {
        checkInit();

        sApiHandler.post(new AvailablePaymentTask(mContext, methodId, plistener));
    }

    public static void getPayPreInfo(Context mContext, PaymentListener plistener) {
        checkInit();

        sApiHandler.post(new PayPreInfoTask(mContext, plistener));
    }

    /**
     * Overload that passes a caller-supplied JSON query to PredictPaymentQueryTask; before
     * initialization it fails the same way as the no-argument form.
     */
    public static void getPredictPayment(String json, PaymentListener plistener) {
        if (sApiHandler == null && plistener != null) {
            Log.e(TAG, "please invoke ixlavik.initialize() first");
            plistener.onFail("{\"error_code\":\"404\",\"error_msg\":\"payment not found\"}");
        } else {
            sApiHandler.post(new PredictPaymentQueryTask(json, plistener));
        }
    }

    /**
     * Stores the app metadata first, then delivers onAppInit to each plugin registered for
     * OnAppInitListener. Each call goes through sMainHandler, so it runs on the UI thread even
     * when this method is called from the worker.
     */
    static void processOnAppInitListener(final Activity activity) {
        //添加版本检测
        initRequestApkMeta(activity);
        List<PluginInterface> plugins = PluginManager.getInstance(null).getPlugins(OnAppInitListener.class);
        for (final PluginInterface plugin : plugins) {
            // getPlugins returns PluginInterface, so the cast is guarded by this instanceof check.
            if (plugin instanceof OnAppInitListener) {
                sMainHandler.post(new Runnable() {
                    @Override
                    public final void run() {
                        // Payment plugins get onAppInit only while isEnabled returns true and are
                        // otherwise just logged; other plugins are always called.
                        if (plugin instanceof PaymentInterface) {
                            PaymentInterface pi = (PaymentInterface) plugin;
                            if (pi.isEnabled()) {
                                ((OnAppInitListener) plugin).onAppInit(activity);
                            } else {
                                Log.w(TAG, plugin.getClass().getSimpleName() + " is not enabled");
                            }
                        } else {
                            ((OnAppInitListener) plugin).onAppInit(activity);
                        }
                    }
                });
            }
        }
    }

    /**
     * 设置仅首次充值
     */
    public static void setCharegeOnce(boolean once) {
        // ChargeOnceTask receives the flag on the worker, after any tasks already queued.
        if (sApiHandler == null)
            throw new IllegalStateException("please invoke ixlavik.initialize() first");

        sApiHandler.post(new ChargeOnceTask(once));
    }

    /**
     * Merges package name, game version, SDK version and channel id into the map stored under
     * "a_meta". putAll overwrites these four keys and keeps any other keys already in the stored
     * map.
     */
    private static void initRequestApkMeta(Activity activity) {
        //add version
        Map<String, String> requestMap = new HashMap<String, String>();
        requestMap.put("pk", activity.getPackageName());
        requestMap.put("gv", DeviceUtil.getGameVersion(activity));
        requestMap.put("sv", SdkContext.getInstance().getSdkVersion());
        requestMap.put("ic", SdkContext.getInstance().getChannelId());
        Map<String, String> apkVMap = (Map<String, String>) SdkContext.getInstance().get("a_meta");
        // Creates the map on first use so the later putAll always has a target.
        if (apkVMap == null) {
            apkVMap = new HashMap<String, String>();
        }
        apkVMap.putAll(requestMap);
        SdkContext.getInstance().put("a_meta", apkVMap);
    }

    /**
     * Outcome callback for the purchaseProduct overloads that take an Activity.
     */
    public static interface PurchaseCallback {
        void onPurchaseSucceeded(String orderIdentifier);

        void onPurchaseFailed(String orderIdentifier, String failMessage);
    }

    /**
     * Callback for the charge-style purchaseProduct and showChargePage overloads; it reports the
     * created order and when the charge page closes.
     */
    public static interface ChargeCallback {
        void onOrderCreated(String orderIdentifier, String productIdentifier, String orderInfo);

        void onChargePageFinished();
    }

    /**
     * Used by createOrder, which passes the map built by preparePayParams plus the order fields.
     */
    public static interface OrderCallback {
        void onOrderCreated(Map<String, Object> map);

        void onFailed(String msg);
    }

    public static void purchaseProduct(Activity activity, String identifier, int doPayBefore, PurchaseCallback callback) {
        if (sApiHandler == null)
            throw new IllegalStateException("please invoke ixlavik.initialize() first");

        // The analytics event is recorded on the caller's thread before the task is queued, so it
        // counts every call even if the purchase later fails.
        Count.onActionReportEventSingle(Count.CASUAL_GAME_PAY_INTERFACE, Count.VALUE_EMPTY);

        sApiHandler.post(new PurchaseTask(callback, identifier, activity, doPayBefore));
    }

    /**
     * Variant that selects the payment method by id and carries an exchange rate through to
     * MethodPurchaseTask.
     */
    public static void purchaseProduct(Activity activity, String identifier, int methodid, float exchangeRate, PurchaseCallback callback) {
        if (sApiHandler == null)
            throw new IllegalStateException("please invoke ixlavik.initialize() first");

        Count.onActionReportEventSingle(Count.CASUAL_GAME_PAY_INTERFACE, Count.VALUE_EMPTY);

        sApiHandler.post(new MethodPurchaseTask(callback, identifier, activity, methodid, exchangeRate));
    }

    /**
     * Charge by product identifier and price; no analytics event is sent here, unlike the
     * Activity-based overloads.
     */
    public static void purchaseProduct(String identifier, float price, String orderInfo, String extraInfo, String serverId, int doPayBefore, final ChargeCallback callback) {
        if (sApiHandler == null)
            throw new IllegalStateException("please invoke ixlavik.initialize() first");
        sApiHandler.post(new ItemChargeTask(callback, extraInfo, serverId, identifier, price, orderInfo, doPayBefore));
    }

    /**
     * Charge by payment method id instead of product identifier.
     */
    public static void purchaseProduct(int methodid, float price, String orderInfo, String extraInfo, String serverId, final ChargeCallback callback) {
        if (sApiHandler == null)
            throw new IllegalStateException("please invoke ixlavik.initialize() first");
        sApiHandler.post(new MethodChargeTask(callback, extraInfo, serverId, methodid, price, orderInfo));
    }

    /**
     * 联运创建订单接口
     */
    public static void purchaseProduct(String identifier, float price, String orderInfo, String extraInfo, String serverId, String roleId, int doPayBefore, final ChargeCallback callback) {
        // Same as the identifier charge, plus a role id passed to RoleChargeTask.
        if (sApiHandler == null)
            throw new IllegalStateException("please invoke ixlavik.initialize() first");

        sApiHandler.post(new RoleChargeTask(callback, extraInfo, serverId, identifier, price, orderInfo, roleId, doPayBefore));
    }

    public static void showExit(Activity activity, ExitCallback callback) {
        Log.i(TAG, "showExit");

        // Without initialize the exit is confirmed at once, so an app can still close. A null
        // callback just returns.
        if (sApiHandler == null) {
            if (callback != null)
                callback.onExitConfirmed();
            return;
        }

        if (sApiHandler == null)
            throw new IllegalStateException("please invoke ixlavik.initialize() first");

        sApiHandler.post(new ExitTask(callback, activity));
    }

    public static interface ExitCallback {
        void onExitConfirmed();

        void onExitCanceled();
    }

    /**
     * Sends the online-game event and then calls Count.record on the caller's thread before
     * queuing the priced charge page.
     */
    public static void showChargePage(float price, String orderInfo, String extraInfo, String serverId, int doPayBefore, final ChargeCallback callback) {
        if (sApiHandler == null)
            throw new IllegalStateException("please invoke ixlavik.initialize() first");

        Count.onActionReportEventSingle(Count.ONLINE_GAME_PAY_INTERFACE, Count.VALUE_EMPTY);
        Count.record();

        sApiHandler.post(new PricedChargePageTask(callback, price, orderInfo, extraInfo, serverId, doPayBefore));
    }

    /**
     * Charge page with no price or order info; the task receives only extraInfo, serverId and the
     * pay-timing flag.
     */
    public static void showChargePage(String extraInfo, String serverId, int doPayBefore, final ChargeCallback callback) {
        if (sApiHandler == null)
            throw new IllegalStateException("please invoke ixlavik.initialize() first");

        Count.onActionReportEventSingle(Count.ONLINE_GAME_PAY_INTERFACE, Count.VALUE_EMPTY);
        Count.record();

        sApiHandler.post(new ChargePageTask(callback, extraInfo, serverId, doPayBefore));
    }

    public static String getGivensForProduct(String identifier) {
        if (sApiHandler == null)
            throw new IllegalStateException("please invoke ixlavik.initialize() first");

        // Before initialization this returns "[]", an empty JSON array. After it, the plugin is
        // called directly on the caller's thread, not through the worker.
        if (!sHasInitializingDone) {
            printUninitWarning();
            return "[]";
        } else {
            return ((PaymentFrameworkInterface) PluginManager.getInstance(null).getPlugin("payment")).getGivensForProduct(identifier);
        }
    }

    public static void getGivensListForProduct(IxlavikCallBack callback) {
        if (sApiHandler == null)
            throw new IllegalStateException("please invoke ixlavik.initialize() first");

        // The failure is delivered synchronously with an empty message; only the success path is
        // queued.
        if (!sHasInitializingDone) {
            printUninitWarning();
            callback.onFailed("");
            return;
        } else {
            sApiHandler.post(new GivensListTask(callback));
        }

    }

    /**
     * 是否买卖成功订单
     *
     * @response true, false
     */
    public static boolean isProductPurchased(String identifier) {
        // Returns false until initialization is done, so callers cannot tell "not yet known" apart
        // from "not purchased".
        if (sApiHandler == null)
            throw new IllegalStateException("please invoke ixlavik.initialize() first");

        if (!sHasInitializingDone) {
            printUninitWarning();
            return false;
        } else {
            return ((PaymentFrameworkInterface) PluginManager.getInstance(null).getPlugin("payment")).isProductPurchased(identifier);
        }
    }

    private static void printUninitWarning() {
        Log.w(TAG, "should call this method after isSdkInitCompleted() returned true");
    }

    /**
     * Posted rather than applied directly, so the new activity takes effect only after tasks
     * already queued.
     */
    public static void setCurrentActivity(final Activity activity) {
        if (sApiHandler == null)
            throw new IllegalStateException("please invoke ixlavik.initialize() first");

        Runnable task = new Runnable() {
            @Override
            public void run() {
                SdkContext.getInstance().setCurrentActivity(activity);
            }
        };
        sApiHandler.post(task);
    }

    /**
     * Polling point for the gate that the synchronous queries check.
     */
    public static boolean isSdkInitCompleted() {
        // returns false until the initializing has finished
        return sHasInitializingDone;
    }

    /**
     * Returns a constant true regardless of state.
     */
    @Deprecated
    public static boolean isRedeemEnabled() {
        // !!!Attention: redeem enabled.
        return true;
    }

    /**
     * The worker calls the payment plugin's showRedeemView. Its result is passed to the main
     * thread, where status OK calls onRedeemSucceed and any other status calls onRedeemFail, both
     * with the result message. With a null listener the result is dropped.
     */
    public static void showRedeemView(final Activity act, final RedeemListener listener) {
        if (sApiHandler == null)
            throw new IllegalStateException("please invoke ixlavik.initialize() first");

        Log.i(TAG, "showRedeemView was called!");
        LogUtil.i(TAG, "showRedeemView showRedeemView");
        Runnable task = new Runnable() {
            @Override
            public void run() {
                PluginResultHandler resultHandler = new PluginResultHandler() {
                    @Override
                    public void onHandlePluginResult(final PluginResult result) {
                        if (listener != null) {
                            sMainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (result.getStatus() == PluginResult.Status.OK) {
                                        listener.onRedeemSucceed(result.getMessage());
                                    } else {
                                        listener.onRedeemFail(result.getMessage());
                                    }
                                }
                            });
                        }
                    }
                };
                ((PaymentFrameworkInterface) PluginManager.getInstance(null).getPlugin("payment")).showRedeemView(act, resultHandler);
            }
        };
        sApiHandler.post(task);
    }

    /**
     * Role- and server-scoped variant; delivery of the result is handled by RoleRedeemViewTask.
     */
    public static void showRedeemView(Activity act, String role, String server, RedeemListener listener) {
        if (sApiHandler == null) throw new IllegalStateException("please invoke ixlavik.initialize() first");

        Log.i(TAG, "showRedeemView was called!");
        LogUtil.i(TAG, "showRedeemView showRedeemView");
        sApiHandler.post(new RoleRedeemViewTask(listener, act, role, server));
    }

    /**
     * Checks a code the caller supplies instead of showing the redeem view.
     */
    public static void getRedeemResult(Activity act, String redeemCode, RedeemListener listener) {
        if (sApiHandler == null)
            throw new IllegalStateException("please invoke ixlavik.initialize() first");
        Log.i(TAG, "getRedeemResult was called!");
        LogUtil.i(TAG, "getRedeemResult showRedeemView");

        sApiHandler.post(new RedeemCodeTask(listener, act, redeemCode));
    }

    /**
     * The version is passed to the payment plugin only when the worker runs the task.
     */
    public static void setCustomVersion(final String version) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                ((PaymentFrameworkInterface) PluginManager.getInstance(null).getPlugin("payment")).setCustomVersion(version);
            }
        };
        sApiHandler.post(task);
    }

    /**
     * Returns true before initialization, so sound is on by default.
     */
    @Deprecated
    public static boolean isSoundEnabled() {
        if (sApiHandler == null)
            throw new IllegalStateException("please invoke ixlavik.initialize() first");

        if (!sHasInitializingDone) {
            printUninitWarning();
            return true;
        } else {
            return ((StandardInterface) PluginManager.getInstance(null).getPlugin("standard")).isSoundEnabled();
        }
    }

    /**
     * Return sound status of mobile mm
     *
     * @return if mm, if sound is enabled, return SOUND_STATUS_ON, else SOUND_STATUS_OFF, other
     * return SOUND_STATUS_LAST_SET, means always call this method
     */
    public static int getSoundStatus() {
        if (sApiHandler == null)
            throw new IllegalStateException("please invoke ixlavik.initialize() first");

        // Starts as LAST_SET and changes only when the pay config equals "cm", ignoring case. For
        // example, config "CM" with sound enabled gives SOUND_STATUS_ON (1), and any other config
        // gives 3.
        int res = SOUND_STATUS_LAST_SET;
        if (!sHasInitializingDone) {
            printUninitWarning();
        } else {
            if (SdkContext.getInstance().getConfig("pay").equalsIgnoreCase("cm")) {
                res = ((StandardInterface) PluginManager.getInstance(null).getPlugin("standard")).isSoundEnabled() ? SOUND_STATUS_ON : SOUND_STATUS_OFF;
            }
        }

        return res;
    }

    /**
     * Calls the static PaymentPlugin.onApplicationCreate through reflection (invoke with a null
     * receiver). Any Throwable, such as a missing class or method, is only printed, so application
     * startup continues.
     */
    public static void onApplicationCreate(Context context) {
        Log.i(TAG, "onApplicationCreateidskyApi");
        try {
            Class<?> clazz = Class.forName("com.ixlavik.android.frame.PaymentPlugin");
            Method method = clazz.getDeclaredMethod("onApplicationCreate", Context.class);
            method.invoke(null, context);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false until initialization is done.
     */
    public static boolean isOperaterVersion() {
        boolean isOperater = false;
        if (sApiHandler == null) {
            throw new IllegalStateException("please invoke ixlavik.initialize() first");
        }

        if (!sHasInitializingDone) {
            printUninitWarning();
        } else {
            isOperater = ((StandardInterface) PluginManager.getInstance(null).getPlugin("standard")).isOperaterVersion();
        }

        return isOperater;
    }

    public static void onResume(final Activity activity) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // The current activity is set before the plugin is notified, so the plugin sees
                // the resumed activity.
                SdkContext.getInstance().setCurrentActivity(activity);
                // Plugin exceptions are swallowed, so a lifecycle callback cannot fail the shared
                // worker task.
                try {
                    ((PaymentFrameworkInterface) PluginManager.getInstance(null).getPlugin("payment")).onResume(activity);
                } catch (Exception e) {
                }
            }
        };

        // Before initialization the task is built but never posted, so the resume is silently
        // lost.
        if (sHasInitializingDone) {
            sApiHandler.post(task);
        }
    }

    public static void onPause(final Activity activity) {
        // Same gate as onResume; here the runnable is created only after the check passes.
        if (sHasInitializingDone) {
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    SdkContext.getInstance().setCurrentActivity(activity);

                    try {
                        ((PaymentFrameworkInterface) PluginManager.getInstance(null).getPlugin("payment")).onPause(activity);
                    } catch (Exception e) {
                    }
                }
            };
            sApiHandler.post(task);
        }
    }

    /**
     * A non-static inner class: each instance holds an Ixlavik reference.
     */
    public class Product extends BaseModel {
        /**
         * Filled from the plugin result by getProductInfoByIdentifier through
         * PluginResult.asObject.
         */
        public String id;

        public String identifier;

        public String name;

        public String description;

        public String icon;

        public float price;

        /**
         * Codes for the type field; TYPE_ONLINE_CHARGE marks a top-up product.
         */
        public static final int TYPE_LEISURE_ACTIVATION = 0;

        public static final int TYPE_LEISURE_CONSUMABLE = 1;

        public static final int TYPE_LEISURE_SUBSCRIBE = 2;

        public static final int TYPE_ONLINE_CHARGE = 3;//充值

        public int type;

        @Override
        public String toString() {
            // Fields are joined with the "\n\r " separator; price comes last and has no trailing
            // separator.
            StringBuilder sb = new StringBuilder();
            sb.append("Product ").append("id").append(" = ").append(id).append("\n\r ");
            sb.append("identifier").append(" = ").append(identifier).append("\n\r ");
            sb.append("name").append(" = ").append(name).append("\n\r ");
            sb.append("description").append(" = ").append(description).append("\n\r ");
            sb.append("icon").append(" = ").append(icon).append("\n\r ");
            sb.append("type").append(" = ").append(type).append("\n\r ");
            sb.append("price").append(" = ").append(price);
            return sb.toString();
        }
    }

    public static interface ProductListener {
        public void onGetProductInfoSuccessed(Product product);

        public void onGetProductInfoFail(String message);
    }

    /**
     * The worker asks the payment plugin for the product. On the main thread, an OK result is
     * converted to Product and passed to onGetProductInfoSuccessed; any other status passes the
     * message to onGetProductInfoFail.
     */
    public static void getProductInfoByIdentifier(final String identifier, final ProductListener listener) {
        if (sApiHandler == null)
            throw new IllegalStateException("please invoke ixlavik.initialize() first");

        Runnable task = new Runnable() {
            @Override
            public void run() {
                PluginResultHandler resultHandler = new PluginResultHandler() {
                    @Override
                    public void onHandlePluginResult(final PluginResult result) {
                        if (listener != null) {
                            sMainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (result.getStatus() == PluginResult.Status.OK) {
                                        Product product = (Product) result.asObject(Product.class);
                                        listener.onGetProductInfoSuccessed(product);
                                    } else {
                                        listener.onGetProductInfoFail(result.getMessage());
                                    }
                                }
                            });
                        }
                    }
                };
                ((PaymentFrameworkInterface) PluginManager.getInstance(null).getPlugin("payment")).getProductInfoByIdentifier(identifier, resultHandler);
            }
        };
        sApiHandler.post(task);
    }

    /**
     * Runs on a new plain Thread instead of the worker, so it does not wait behind queued tasks.
     * The listener is called on that thread, not on the main thread.
     */
    public static void getProductFromGoogle(final Activity activity, final ArrayList<String> identifiers, final PaymentListener listenter) {
        if (sApiHandler == null)
            throw new IllegalStateException("please invoke ixlavik.initialize() first");

        Runnable task = new Runnable() {

            @Override
            public void run() {
                ArrayList<String> prices = ((PaymentFrameworkInterface) PluginManager.getInstance(null).getPlugin("payment")).getProductsDetails(activity, identifiers);
                if (prices != null) {
                    // The list is sent as its toString form, for example "[a, b]" for two entries.
                    listenter.onSuccess(prices.toString());
                } else {
                    listenter.onFail("get productsDetails fail");
                }
            }
        };
        new Thread(task).start();
    }

    /**
     * 三方支付签约查询接口
     */
    public static void thirdPayAgreementQuery(int methodId, final PaymentListener cb) {
        // Queries agreement status for methodId through AgreementQueryTask.
        if (sApiHandler == null)
            throw new IllegalStateException("please invoke ixlavik.initialize() first");
        LogUtil.i(TAG, "isAlipayFastUser");

        sApiHandler.post(new AgreementQueryTask(cb, methodId));
    }

    /**
     * Sends the phone and login id to AgreementSignTask for the given method.
     */
    public static void thirdPayAgreementSign(int methodId, final String phone, final String alipay_login_id, final PaymentListener cb) {
        if (sApiHandler == null)
            throw new IllegalStateException("please invoke ixlavik.initialize() first");
        sApiHandler.post(new AgreementSignTask(cb, methodId, phone, alipay_login_id));
    }

    /**
     * Passes the acknowledgement number from the signing step to SignAckVerifyTask for
     * verification.
     */
    public static void thirdPaySignAckVerify(final int methodId, final String ack_no, final PaymentListener cb) {
        if (sApiHandler == null)
            throw new IllegalStateException("please invoke ixlavik.initialize() first");

        sApiHandler.post(new SignAckVerifyTask(cb, methodId, ack_no));
    }

    /**
     * 三方支付解约接口
     */
    public static void thirdPayAgreementunsign(int methodId, final PaymentListener cb) {
        // Cancels the agreement for methodId through AgreementUnsignTask.
        if (sApiHandler == null)
            throw new IllegalStateException("please invoke ixlavik.initialize() first");

        sApiHandler.post(new AgreementUnsignTask(cb, methodId));
    }

    /**
     * Runs on the caller's thread. It looks up the item, builds the result map and the request
     * parameters, then calls OrderClient. On success the map gains the order id, the full payment
     * map, the order price and the item's payConfig before onOrderCreated is called.
     */
    public static void createOrder(Activity activity, final int methodId, final String identifier, final String extral_info, Map<String, Object> params,
                                   final String server_id, final float disCount, final OrderCallback cb) {
        if (sApiHandler == null) {
            throw new IllegalStateException("please invoke ixlavik.initialize() first");
        }
        final Item item = PaymentPlugin.getInstance().findItemByIdentifier(identifier);
        // An unknown identifier fails synchronously, before any request is made.
        if (item == null) {
            cb.onFailed("product no found");
            return;
        }
        final HashMap<String, Object> map = preparePayParams(activity, item, methodId, identifier, extral_info, server_id, disCount);
        HashMap<String, Object> paramsnew = new HashMap<String, Object>();
        paramsnew.put("product_id", item.product.id);
        // The request always sends a discount of 1. The disCount value goes to
        // OrderClient.createOrder and into the returned map separately.
        paramsnew.put("discount", 1);
        paramsnew.put("extral_info", extral_info);
        paramsnew.put("server_id", server_id);
        // Caller params are copied last, so a key such as "discount" or "server_id" in params
        // replaces the default set above.
        if (params != null) {
            for (String key : params.keySet()) {
                paramsnew.put(key, params.get(key));
            }

        }

        OrderClient.getInstance().createOrder(methodId, PAY_AFTER_CREATED, disCount, paramsnew, false, new RequestCallback() {

            @Override
            public void onSuccess(Object object) {
                LogUtil.i(TAG, "createOrder object = " + object);
                Payment pay = (Payment) object;

                JsonObject json = new JsonObject();
                json.addProperty("extral_info", extral_info);
                json.addProperty("server_id", server_id);
                json.addProperty("order_id", pay.id);
                PluginResult result = new PluginResult(PluginResult.Status.CREATED_ORDER, json);

                // The order fields come from the Payment's map form, so "order.price" is the
                // server's price, not the product price stored earlier under "price".
                Map<String, Object> itemOrder = pay.asMap();
                map.put("order.id", itemOrder.get("id"));
                map.put("result.payment", itemOrder);

                map.put("order.price", itemOrder.get("price"));
                map.put("payConfig", item.payConfig);
                cb.onOrderCreated(map);
            }

            @Override
            public void onError(ServerError error) {
                // The ServerError text is passed unchanged to onFailed.
                LogUtil.i(TAG, "createOrder object = " + error.toString());
                cb.onFailed(error.toString());
            }
        });
    }

    /**
     * Builds the payment map from the item's product fields and the caller's extraInfo and
     * serverId; methodid is stored as a String.
     */
    private static HashMap<String, Object> preparePayParams(Activity activity, Item mItem, int methodId,
                                                            String identifier, String extral_info, String server_id, float disCount) {
        // The Activity is stored under "context" so consumers of the map get it together with the
        // order data.
        final HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("context", activity);
        map.put("tel", "4000000000");
        map.put("company", "Example Corp");
        map.put("name", mItem.product.name);
        map.put("desc", mItem.product.description);
        map.put("id", mItem.product.id);
        map.put("identifier", mItem.product.identifier);
        map.put("icon", mItem.product.icon);
        map.put("type", mItem.product.type);
        map.put("price", mItem.product.price);
        map.put("game.name", DeviceUtil.getGameName(activity));
        map.put("extraInfo", extral_info);
        map.put("serverId", server_id);
        // For example, methodId 7 is stored as the string "7".
        map.put("methodid", "" + methodId);
        // The float discount is kept here even though the order request in createOrder sends 1.
        map.put("customDiscount", disCount);
        // Marks the order's origin with the casual-game value from Count.
        map.put("pay_from", Count.VALUE_CASUAL);

        return map;
    }

}
