/*
 * Runs UserLoginPlugin through its own entry points, with each request answered by StandInServer.
 * It covers every login type, registration, verify codes, logout, the account list, user info,
 * token refresh, background retries and social login. Results reach the test through the
 * PluginResultHandler or LoginListener2 and land in thread-safe lists. The helper await polls
 * those lists while idling the main looper, because replies arrive from other threads and from
 * tasks posted to the main looper. setUp runs before each test and clears the plugin's stored
 * preferences and login state, because the plugin comes from PluginManager and its state can
 * outlive a single test.
 */
package com.dorribex.android.noui.impl;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;

import com.dorribex.android.noui.bean.Account;
import com.s1.common.data.ResultMap;
import com.s1.lib.config.SdkConfig;
import com.s1.lib.internal.PluginConfig;
import com.s1.lib.internal.SdkContext;
import com.s1.lib.internal.ServerError;
import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.AdAnalysisStandIn;
import standin.StandInServer;
import standin.StatsApi;

/**
 * Tests through the login plugin's own entry points, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class UserLoginPluginTest {

    /**
     * Copy-on-write lists let background callbacks add entries while the test reads the size and
     * the elements.
     */
    final List<PluginResult> results = new CopyOnWriteArrayList<PluginResult>();
    final PluginResultHandler handler = results::add;
    final List<Object> heard = new CopyOnWriteArrayList<Object>();
    /**
     * This listener records successes and errors in the order they arrive, so tests check the type
     * of each entry.
     */
    final UserLoginPlugin.LoginListener2 listener = new UserLoginPlugin.LoginListener2() {
        public void onSuccess(Account account) { heard.add(account); }
        public void onError(ServerError error) { heard.add(error); }
    };
    UserLoginPlugin plugin;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        // Clearing the server means tokens from earlier tests are no longer accepted, which
        // guestLoginReusesStoredTokenElseNewOne relies on.
        StandInServer.reset();
        PluginManager manager = PluginManager.getInstance(RuntimeEnvironment.getApplication());
        plugin = (UserLoginPlugin) manager.getPlugin("user");
        // Each of these preference files is emptied, so no saved account or token carries over
        // from an earlier test.
        for (String prefs : new String[]{"user", "guest_accounts", "ledou_accounts"})
            plugin.context.getSharedPreferences(prefs, Context.MODE_PRIVATE).edit().clear().commit();
        plugin.authorized = false;
        // A new UserPreferences is built over the emptied files in place of the old helper.
        plugin.userHelper = new UserPreferences(plugin.context);
        // Mode 0 is the default for these tests; accountRetrievedFillsPrivacyGradeGroupInFullMode
        // switches to mode 1.
        SdkConfig.setMode(0);
    }

    /**
     * Builds a map from alternating key and value arguments; an odd count throws
     * ArrayIndexOutOfBoundsException at the last key, and a key that is not a String throws
     * ClassCastException.
     */
    static HashMap<String, Object> map(Object... kv) {
        HashMap<String, Object> m = new HashMap<String, Object>();
        for (int i = 0; i < kv.length; i += 2)
            m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /**
     * Polls up to 400 times at 20 ms each, about 8 seconds in total, idling the main looper each
     * time so posted callbacks run; it then asserts the exact size, so more than n entries also
     * fails.
     */
    void await(List<?> list, int n) throws InterruptedException {
        for (int i = 0; i < 400 && list.size() < n; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(n, list.size());
    }

    /** The one result of a post action. */
    PluginResult post(String action, Object... kv) throws InterruptedException {
        // Clearing the list first makes this call's single result the element at index 0.
        results.clear();
        plugin.post(action, map(kv), handler);
        await(results, 1);
        return results.get(0);
    }

    /**
     * Fails unless the status is OK, then reads one key from the ResultMap content.
     */
    static Object content(PluginResult r, String key) {
        assertEquals(PluginResult.Status.OK, r.getStatus());
        return ((ResultMap) r.getContent()).get(key);
    }

    PluginResult register(String name, String password) throws InterruptedException {
        return post("register", "username", name, "password", password);
    }

    @Test
    public void backgroundLoginBacksOffAndResetsOnNetworkChange() throws Exception {
        // The configured server URL is held in a private Properties field, so it is swapped by
        // reflection and put back in finally so later steps and tests use the real one.
        Field values = PluginConfig.class.getDeclaredField("values");
        values.setAccessible(true);
        Properties settings = (Properties) values.get(PluginConfig.getInstance());
        String url = settings.getProperty("server_url");
        // Loopback port 1 is not expected to accept connections, so every background login attempt
        // fails.
        settings.setProperty("server_url", "http://127.0.0.1:1/");
        try {
            // A type 1 login is the kind this test expects to keep retrying in the background
            // after it fails.
            plugin.post("login", map("type", 1), handler);
            // The delay doubles from a minute; past an hour it stops trying.
            for (long delay = 60000; delay < 3600000; delay *= 2) {
                // The delays checked are 60000, 120000, 240000, 480000, 960000 and 1920000 ms;
                // doubling again gives 3840000, which is past 3600000, so the loop stops after six
                // waits.
                assertEquals(delay, nextRetryIn());
                // Moving the looper clock forward by the delay runs the retry, which fails again
                // and schedules the next one.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(delay));
            }
            // After the last retry nothing is scheduled ahead of the current time.
            assertTrue(nextRetryIn() <= 0);
        } finally {
            settings.setProperty("server_url", url);
        }
        Intent change = new Intent("android.net.conn.CONNECTIVITY_CHANGE");
        // The connectivity broadcast carries a connected Wi-Fi network in its extras, and the
        // receiver then tries the login again, now with the real URL back in place.
        change.putExtra("networkInfo", ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        plugin.networkReceiver.onReceive(plugin.context, change);
        // results was never cleared, so its only entry is the login that follows the network
        // change; the failed attempts added nothing to it.
        await(results, 1);
        assertNotNull(content(results.get(0), "open_id"));
        assertTrue(plugin.authorized);
        // No task is left on the main looper once this login succeeds, so no further retry is
        // pending.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    /** Waits for the failed background login to schedule its retry; returns the delay in ms. */
    long nextRetryIn() throws InterruptedException {
        // The delay starts at 0 so the loop runs at least once; the loop ends when a task is
        // scheduled in the future or after about 8 seconds.
        long delay = 0;
        for (int i = 0; i < 400 && delay <= 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            // The next scheduled time minus the current uptime gives the remaining delay in ms;
            // while nothing is pending this difference is 0 or negative.
            delay = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
        }
        return delay;
    }

    @Test
    public void passwordLoginOfTwoAccountsAndMistakes() throws Exception {
        register("alice", "pw-a");
        register("bob", "pw-b");
        // The right username with the other account's password fails.
        assertEquals(PluginResult.Status.ERROR, post("login", "type", 2, "username", "alice", "password", "pw-b").getStatus());
        // A login without a type is turned away with a message instead of a login attempt.
        assertEquals("params error!", post("login", "username", "alice", "password", "pw-a").getMessage());
        // An unknown login type also ends in ERROR.
        assertEquals(PluginResult.Status.ERROR, post("login", "type", 9).getStatus());
        Object alice = content(post("login", "type", 2, "username", "alice", "password", "pw-a"), "userID");
        assertEquals("bob", content(post("login", "type", 2, "username", "bob", "password", "pw-b"), "username"));
        // After bob logs in, the user id in SdkContext is no longer alice's, so each login
        // replaces it.
        assertNotEquals(alice, SdkContext.getInstance().get("user_id"));
    }

    @Test
    public void savedAccountLoginPrefersTokenThenOAuthElseError() throws Exception {
        // A type 1 login creates a guest account, and that guest's username is read from the same
        // result.
        content(post("login", "type", 1), "open_id");
        String guest = (String) content(results.get(0), "username");
        register("carol", "pw-c");
        // loginStep is set to -1 so that the value each saved-account login leaves behind can be
        // seen.
        plugin.loginStep = -1;
        assertEquals("carol", content(post("login", "type", 3, "username", "carol"), "username"));
        // A saved login of the registered carol ends at step 4, while the guest's ends at step 5,
        // so the two kinds of account take different paths.
        assertEquals(4, plugin.loginStep);
        assertEquals(guest, content(post("login", "type", 3, "username", guest), "username"));
        assertEquals(5, plugin.loginStep);
        // A name with no saved account fails, and so does a saved login with no name at all.
        assertEquals(PluginResult.Status.ERROR, post("login", "type", 3, "username", "nobody").getStatus());
        assertEquals(PluginResult.Status.ERROR, post("login", "type", 3).getStatus());
    }

    @Test
    public void guestLoginReusesStoredTokenElseNewOne() throws Exception {
        // The first guest login creates the account and stores a token.
        Object first = content(post("login", "type", 4), "userID");
        String token = plugin.getUserHelper().getToken();
        // A second guest login reuses the stored token, giving the same userID and the same token.
        assertEquals(first, content(post("login", "type", 4), "userID"));
        assertEquals(token, plugin.getUserHelper().getToken());
        // After the server is cleared it no longer knows the stored token, and the test expects
        // ERROR rather than a new guest.
        StandInServer.reset();
        assertEquals(PluginResult.Status.ERROR, post("login", "type", 4).getStatus());
    }

    @Test
    public void registerByNicknameOrMobileWithVerifyCode() throws Exception {
        assertEquals("dave", content(register("dave", "pw-d"), "username"));
        // Type 3 registers by mobile number and needs a verify code; a wrong code fails.
        assertEquals(PluginResult.Status.ERROR,
                post("register", "username", "13800000001", "password", "pw", "type", "3", "verify_code", "0").getStatus());
        // A code fetched with getVerifyCode lets the same registration pass and sets the phone on
        // the account.
        String code = verifyCode();
        PluginResult mobile = post("register", "username", "13800000001", "password", "pw", "type", "3", "verify_code", code);
        assertEquals("13800000001", plugin.getAccount().player.phone);
        assertNotNull(content(mobile, "session_id"));
    }

    String verifyCode() throws InterruptedException {
        results.clear();
        plugin.getVerifyCode(handler);
        await(results, 1);
        assertEquals(PluginResult.Status.OK, results.get(0).getStatus());
        // The code is read under the key verifycode after the OK result is converted to a Map.
        return (String) ((Map<?, ?>) results.get(0).asObject(Map.class)).get("verifycode");
    }

    @Test
    public void otherActionsCarryCommonParamsAndBindExtras() throws Exception {
        register("erin", "pw-e");
        // The map is empty but is passed to the call, so the common parameters the plugin adds to
        // it can be read back afterwards.
        HashMap<String, Object> params = map();
        results.clear();
        plugin.get("game/v2/get_player_grade", params, handler);
        await(results, 1);
        assertEquals(PluginResult.Status.OK, results.get(0).getStatus());
        assertEquals(SdkContext.getInstance().getChannelId(), params.get("channel_id"));
        assertNotNull(params.get("device_identifier"));
        // Binding fails while SdkContext holds no open id and no platform.
        assertEquals(PluginResult.Status.ERROR, post("accounts/accountBind").getStatus());
        SdkContext.getInstance().put("open_id", "wx-open-1");
        SdkContext.getInstance().put("platform", "wechat");
        // With both values set, the returned content names the platform.
        assertTrue(((String) post("accounts/accountBind").getContent()).contains("wechat"));
    }

    @Test
    public void logoutRevokesTheTokenAndAGuestLogsInAnew() throws Exception {
        Object guest = content(post("login", "type", 4), "userID");
        String token = plugin.getUserHelper().getToken();
        register("fay", "pw-f");
        assertEquals(PluginResult.Status.OK, logout().getStatus());
        assertFalse(plugin.authorized);
        assertEquals(false, SdkContext.getInstance().get("is_token_ready"));
        // A second logout, with nobody logged in, fails.
        assertEquals(PluginResult.Status.ERROR, logout().getStatus());
        assertEquals(guest, content(post("login", "type", 4), "userID"));
        // Logging out the registered account left the guest's token in place, so the next guest
        // login returns the same id and the same token.
        assertEquals(token, plugin.getUserHelper().getToken());
        assertEquals(PluginResult.Status.OK, logout().getStatus());
        assertEquals(guest, content(post("login", "type", 4), "userID"));
        // Logging out the guest itself revokes its token, so the next guest login keeps the same
        // id but gets a new token.
        assertNotEquals(token, plugin.getUserHelper().getToken());
    }

    PluginResult logout() throws InterruptedException {
        results.clear();
        plugin.ledouNoUiAccountLogout(handler);
        await(results, 1);
        return results.get(0);
    }

    @Test
    public void accountListHoldsEachLoggedInAccountOnce() throws Exception {
        // Before any account exists the list is null, not empty.
        assertNull(plugin.getAccountList());
        register("gil", "pw-g");
        register("hal", "pw-h");
        post("login", "type", 2, "username", "gil", "password", "pw-g");
        // Two registrations plus a login of one of them still give two entries, each name once.
        assertEquals(2, plugin.getAccountList().size());
        assertTrue(plugin.getAccountList().containsAll(java.util.Arrays.asList("gil", "hal")));
    }

    @Test
    public void verifyCodeIsAcceptedOnce() throws Exception {
        register("ivy", "pw-i");
        String code = verifyCode();
        // The code from getVerifyCode is accepted alongside a password login.
        assertEquals("ivy", content(post("login", "type", 2, "username", "ivy", "password", "pw-i", "verifycode", code), "username"));
        // Using the same code a second time is refused.
        assertEquals(PluginResult.Status.ERROR,
                post("login", "type", 2, "username", "ivy", "password", "pw-i", "verifycode", code).getStatus());
    }

    @Test
    public void userInfoDirectAndModuleLogins() throws Exception {
        // With no saved account, loginDirectly reports a ServerError to the listener's onError.
        plugin.loginDirectly(listener, 0);
        assertEquals("Username and password do not match", ((ServerError) heard.get(0)).err_detail);
        register("jan", "pw-j");
        // The token and secret saved by the registration are used by requestUserInfo and by the
        // module login below.
        String token = plugin.getUserHelper().getToken(), secret = plugin.getUserHelper().getSecret();
        results.clear();
        plugin.requestUserInfo(token, secret, handler);
        await(results, 1);
        assertEquals("jan", content(results.get(0), "username"));
        results.clear();
        // With a saved account, loginDirectly now succeeds, giving an Account to the listener and
        // a result to the handler.
        plugin.loginDirectly(listener, 0);
        await(heard, 2);
        assertEquals("jan", ((Account) heard.get(1)).player.nickname);
        await(results, 1);
        results.clear();
        // onModulePluginSuccessAction logs in with the given token and secret and reports through
        // the handler.
        plugin.onModulePluginSuccessAction(token, secret, 1);
        await(results, 1);
        assertEquals("jan", content(results.get(0), "username"));
        results.clear();
        // Made-up credentials give an ERROR result.
        plugin.requestUserInfo("forged", "forged", handler);
        await(results, 1);
        assertEquals(PluginResult.Status.ERROR, results.get(0).getStatus());
    }

    @Test
    public void accountRetrievedFillsPrivacyGradeGroupInFullMode() throws Exception {
        // Mode 1 enables the extra account steps, and clearing account and lastAccount makes kim
        // the first account the plugin sees.
        SdkConfig.setMode(1);
        plugin.account = plugin.lastAccount = null;
        // Starts already recorded in AdAnalysisStandIn.starts are counted first, so that only the
        // start from this registration is checked.
        int starts = AdAnalysisStandIn.starts.size();
        register("kim", "pw-k");
        assertTrue(plugin.getPrivacyInfo().has_password);
        assertEquals(1, plugin.playerGrade.grade);
        assertEquals("registered", plugin.getPlayerGroup().group);
        // Registering adds exactly one start.
        assertEquals(starts + 1, AdAnalysisStandIn.starts.size());
        assertEquals(plugin.getAccount().player.id, SdkContext.getInstance().get("user_id"));
        Account kim = plugin.getAccount();
        // Switching to a guest keeps kim as lastAccount and sends a PlayerLogout line that carries
        // kim's id.
        post("login", "type", 4);
        assertSame(kim, plugin.lastAccount);
        assertTrue(StatsApi.lines("PlayerLogout|").toString().contains("|" + kim.player.id + "|"));
    }

    @Test
    public void unauthorized401RefreshesTheTokenOnce() throws Exception {
        // A forged token is saved so the account request is refused; the plugin then gets a new
        // token and tries again once.
        plugin.saveToken("forged", "forged");
        // Setting loginHandler sends the login result that follows the refresh into results.
        plugin.loginHandler = handler;
        results.clear();
        plugin.getAccountInfo(listener, true, true);
        await(results, 1);
        // The listener hears only the final Account and nothing from the refused first try.
        assertEquals(1, heard.size());
        assertTrue(heard.get(0) instanceof Account);
        assertNotEquals("forged", plugin.getUserHelper().getToken());
        assertNotNull(content(results.get(0), "open_id"));
    }

    @Test
    public void socialLoginWithoutPluginsEndsInItsLoggedPath() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // No social plugins are present, so socialInit leaves socialSdkReady false.
        plugin.socialInit(activity, map());
        assertFalse(UserLoginPlugin.socialSdkReady);
        plugin.socialLogin(activity, 0, map(), handler);
        // The resume and pause calls do not change the pending login: the handler stays set, and
        // an ERROR result arrives once the looper runs.
        plugin.onResume(activity);
        plugin.onPause(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(handler, plugin.loginHandler);
        assertEquals(PluginResult.Status.ERROR, results.get(0).getStatus());
    }
}
