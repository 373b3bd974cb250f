package com.calbedex.v2;

import android.content.Context;

import com.calbedex.v2.config.SDKConfig;
import com.calbedex.v2.error.DefaultExceptionHandler;
import com.calbedex.v2.error.LogoutDataHandler;
import com.calbedex.v2.error.isEmptyHandler;
import com.calbedex.v2.odr.ODRAPI;
import com.s1.lib.internal.SdkContext;
import com.s1.lib.plugin.Plugin;
import com.s1.lib.util.DeviceUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * The "dlog" plugin: reports the device start and the player's login, logout, register and custom
 * events to the stats server, one "|" line each. An event that lacks a field isEmptyHandler checks
 * is not sent.
 */
public class CalbeDexV2API extends Plugin {

    /** PlatID of Android. */
    private static final int PLAT_ANDROID = 1;

    /**
     * This is set by onInitialize; the player events build on it, so they rely on init having run
     * first.
     */
    private Context context;

    @Override
    protected void onInitialize(Context appContext) {
        context = appContext;
        // Config and handlers are set up before the first report, which reads SDKConfig's server
        // url.
        SDKConfig.checkConfigIgnoreServer(appContext);
        DefaultExceptionHandler.init(appContext);
        LogoutDataHandler.init(appContext);
        report(isEmptyHandler.DeviceStartIsEmpty(newEvent(appContext, "DeviceStart")));
    }

    /**
     * Also starts the logout record, which LogoutDataHandler keeps refreshing and a next start
     * reports when no logout came.
     */
    public void PlayerLogin(String userId, String openId, String gameId) {
        // The logout record is started only when the login was actually sent; its OnlineTime
        // starts at 0.
        if (report(isEmptyHandler.PlayerLoginIsEmpty(playerEvent("PlayerLogin", userId, openId, gameId)))) {
            LinkedHashMap<String, Object> record = playerEvent("PlayerLogout", userId, openId, gameId);
            record.put("OnlineTime", 0);
            LogoutDataHandler.PutData(record);
        }
    }

    public void PlayerLogout(String userId, String openId, String gameId) {
        LinkedHashMap<String, Object> data = playerEvent("PlayerLogout", userId, openId, gameId);
        // The online time comes from the stored logout record. The record is cleared after the
        // report, so a next start does not report it again.
        data.put("OnlineTime", LogoutDataHandler.StringToLinkedHashMap(LogoutDataHandler.getData()).get("OnlineTime"));
        report(isEmptyHandler.PlayerLogoutIsEmpty(data));
        LogoutDataHandler.clearData();
    }

    public void PlayerRegister(String userId, String openId, String gameId) {
        // Register uses the login's field check.
        report(isEmptyHandler.PlayerLoginIsEmpty(playerEvent("PlayerRegister", userId, openId, gameId)));
    }

    /**
     * An event of the logged-in player (user and game id from the SDK state) with one value.
     */
    public void CustomEvent(String eventId, String key, String value) {
        SdkContext state = SdkContext.getInstance();
        // Custom events carry no open id.
        LinkedHashMap<String, Object> data = playerEvent("CustomEvent", state.get("user_id"), null, state.get("game_id"));
        data.put("EventId", eventId);
        // A key equal to an existing field, e.g. "EventName", overwrites that field's value and
        // keeps its position.
        data.put(key, value);
        report(isEmptyHandler.PlayerLoginIsEmpty(data));
    }

    /**
     * The fields of every event: its name, time, and the game's and device's ids from the SDK state.
     */
    public static LinkedHashMap<String, Object> newEvent(Context ctx, String name) {
        SdkContext state = SdkContext.getInstance();
        LinkedHashMap<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("EventName", name);
        // Local time to the second, formatted in the device's default locale.
        data.put("dtEventTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()));
        data.put("vGameAppkey", state.getAppKey());
        data.put("PlatID", PLAT_ANDROID);
        data.put("ClientVersion", DeviceUtil.getGameVersion(ctx));
        data.put("ChannelID", state.getChannelId());
        data.put("DeviceId", DeviceUtil.getDeviceId(ctx));
        return data;
    }

    public static String toLine(LinkedHashMap<String, Object> data) {
        ArrayList<LinkedHashMap<String, Object>> list = new ArrayList<LinkedHashMap<String, Object>>();
        // getRequestData takes a list, so the single event is wrapped in one.
        list.add(data);
        return LogoutDataHandler.getRequestData(list, "UTF-8").toString();
    }

    private LinkedHashMap<String, Object> playerEvent(String name, Object userId, Object openId, Object gameId) {
        LinkedHashMap<String, Object> data = newEvent(context, name);
        data.put("vGameId", gameId);
        data.put("vUsersid", userId);
        data.put("vOpenid", openId);
        return data;
    }

    /**
     * Sends the checked event; false when the check refused it (null).
     */
    private boolean report(LinkedHashMap<String, Object> data) {
        if (data == null) {
            return false;
        }
        // false: this is a fresh event, not a logout record left from an earlier run.
        ODRAPI.submitReportTask(context, "POST", SDKConfig.getServerUrl(), toLine(data), false);
        return true;
    }
}
