/*
 * Base class for the channel plugin that JoPlugin creates by class name and then drives.
 * Subclasses implement the abstract hooks. callMethod lets a subclass reach one of its own public
 * methods by name through reflection.
 */
package com.dorribex.jo.api;

import android.app.Activity;
import android.content.Context;

import com.ixlavik.single.pack.entity.LoginInfo;
import com.ixlavik.single.pack.notifier.ExitListener;
import com.ixlavik.single.pack.notifier.InitListener;
import com.ixlavik.single.pack.notifier.LoginListener;
import com.ixlavik.single.pack.notifier.LogoutListener;
import com.ixlavik.single.pack.notifier.Notifier;
import com.ixlavik.single.pack.notifier.PayResultListener;

import java.lang.reflect.Method;

/**
 * Base of the channel plugins; JoConfig's class_name names the one in use.
 */
public abstract class ChannelApiPlugin {

    public abstract void onApplicationCreate(Context application);

    public abstract void attachBaseContext(Context base);

    public abstract void init(Activity activity, InitListener listener);

    public abstract void setLoginInfo(Activity activity, LoginInfo info);

    public abstract void login(Activity activity, LoginListener listener);

    public abstract void logout(Activity activity, LogoutListener listener);

    public abstract void channelPay(Activity activity, String productId, PayResultListener listener);

    public abstract void onNotifyAddPayment(Activity activity);

    public abstract boolean isShowExitDialog();

    /**
     * JoPlugin forwards its JoApi calls to these two; api takes function type numbers such as
     * FuncType.Get_Product_List.
     */
    public abstract boolean isFunctionSupported(int api);

    public abstract void callFunction(Activity activity, int api, Notifier notifier);

    public abstract void exit(Activity activity, ExitListener listener);

    /**
     * Calls the channel's public method name(Activity, Notifier); a missing method is reported to
     * the notifier.
     */
    protected void callMethod(Activity activity, String name, Notifier notifier) {
        try {
            // getMethod finds only public methods, inherited ones included, whose parameters are
            // exactly (Activity, Notifier); any other signature throws NoSuchMethodException.
            Method method = getClass().getMethod(name, Activity.class, Notifier.class);
            method.invoke(this, activity, notifier);
        } catch (Exception e) {
            e.printStackTrace();
            // A null notifier is allowed; the failure is then only printed.
            if (notifier != null) {
                notifier.onError(-1, name + " failed: " + e);
            }
        }
    }
}
