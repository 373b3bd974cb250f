/*
 * Calls of the login plugin: generic get and post by action name, account, guest and social login
 * and logout, and user and game-id lookups. Most report through a PluginResultHandler.
 * PluginManager.getPlugins(UserLoginInterface.class) returns the loaded plugins that implement it.
 */
package com.s1.lib.plugin.interfaces;

import android.app.Activity;
import android.content.Context;

import com.s1.lib.plugin.PluginResultHandler;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The login plugin's calls.
 */
public interface UserLoginInterface extends PluginInterface {

    void get(String actionName, HashMap<String, Object> paramMap, PluginResultHandler handler);

    void post(String actionName, HashMap<String, Object> paramMap, PluginResultHandler handler);

    void ledouNoUiAccountLogout(PluginResultHandler handler);

    void guestLogin(PluginResultHandler handler);

    /**
     * Unlike the other calls, this one returns its result directly instead of through a handler.
     */
    ArrayList<String> getAccountList();

    void socialLogin(Activity activity, int loginType, HashMap<String, Object> paramMap, PluginResultHandler handler);

    void socialInit(Activity activity, HashMap<String, Object> initParams);

    void socialLogout(Context context, PluginResultHandler handler);

    void getQQWXUserInfo(PluginResultHandler handler);

    void getVerifyCode(PluginResultHandler handler);

    void requestUserInfo(String tokenKey, String tokenSecret, PluginResultHandler handler);

    void checkGameUid(String gameUserId, PluginResultHandler handler);
}
