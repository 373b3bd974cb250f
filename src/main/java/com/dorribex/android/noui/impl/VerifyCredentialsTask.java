/*
 * Runs the account/verify_credentials GET synchronously with a 15-second timeout and a
 * RetryPolicy, reports the elapsed time and parses the response into Account. On success,
 * authorized is set true on the plugin and in SdkContext, the listener is called, and then
 * plugin.onAccountRetrieveSucceeded runs. A ServerError or a null parse sets authorized false and
 * reports an error, except for a 401 while retry is allowed, where RetryPolicy's token refresh
 * takes over.
 */
package com.dorribex.android.noui.impl;

import android.util.Log;

import com.dorribex.android.noui.bean.Account;
import com.s1.lib.config.SdkConfig;
import com.s1.lib.http.HttpRequest;
import com.s1.lib.http.HttpResponse;
import com.s1.lib.internal.ApiClient;
import com.s1.lib.internal.ResponseParser;
import com.s1.lib.internal.SdkContext;
import com.s1.lib.internal.ServerError;
import com.s1.lib.util.DeviceUtil;

import java.util.HashMap;

final class VerifyCredentialsTask implements Runnable {
    final UserLoginPlugin.LoginListener2 callback;
    final boolean isInit;
    final UserLoginPlugin plugin;
    /**
     * Read by RetryPolicy to decide whether a 401 triggers a token refresh, and read here to skip
     * the listener in that case.
     */
    final boolean allowRetry;

    VerifyCredentialsTask(UserLoginPlugin plugin1, boolean isInit1, boolean allowRetry1, UserLoginPlugin.LoginListener2 callback1) {
        this.plugin = plugin1;
        this.isInit = isInit1;
        this.allowRetry = allowRetry1;
        this.callback = callback1;
    }

    @Override
    public final void run() {
        plugin.dlogCustomTrack("login");
        HashMap defaultParams = new HashMap();
        defaultParams.put("sdk_version", "2.0");
        defaultParams.put("game_version", DeviceUtil.getGameVersion(plugin.context));
        defaultParams.put("channel_id", SdkContext.getInstance().getChannelId());
        // The isInit flag is sent as "1" or "0".
        defaultParams.put("init", isInit ? "1" : "0");
        defaultParams.put("sign_version", "0");
        RetryPolicy rp = new RetryPolicy(this);
        // The same 257 flags value is given to buildUrl and setFlags.
        String path = ApiClient.RequestBuilder.buildUrl("account/verify_credentials", 257);
        ApiClient.RequestBuilder request = new ApiClient.RequestBuilder();
        request.setMethod("GET");
        request.setFlags(257);
        request.setTimeout(15000L);
        request.setUrl(path);
        request.setParams(defaultParams);
        request.setRetryHandler(rp);
        HttpRequest httpRequest = request.build();
        // The time reported covers the whole execute call in milliseconds; for example, a start at
        // 1000 and an end at 1350 reports 350.
        long beginTime = System.currentTimeMillis();
        HttpResponse result = httpRequest.execute(ApiClient.getContext());
        plugin.toReportLog(System.currentTimeMillis() - beginTime);
        Object parsed = (new ResponseParser(result)).parse(Account.class);
        if ((parsed instanceof ServerError)) {
            plugin.authorized = false;
            SdkContext.getInstance().put("IsAuthorized", Boolean.valueOf(false));
            SdkContext.getInstance().commit();
            // The listener is skipped here because AccessTokenCallback reruns the query with the
            // same listener after the refresh, or reports the refresh failure itself.
            if ((result.statusCode == 401) && (allowRetry)) {
                return;
            }
            if (callback != null) {
                callback.onError((ServerError) parsed);
            }
        } else if (parsed != null) {
            plugin.authorized = true;
            SdkContext.getInstance().put("IsAuthorized", Boolean.valueOf(true));
            SdkContext.getInstance().commit();
            Account account = (Account) parsed;
            // The listener hears of the account before the plugin's own success handling runs.
            if (callback != null)
                callback.onSuccess(account);
            plugin.onAccountRetrieveSucceeded(account);
        } else {
            // A null parse is treated as a failure: the listener receives a new ServerError whose
            // err_detail is the plugin's "string_login_error" string.
            plugin.authorized = false;
            SdkContext.getInstance().put("IsAuthorized", Boolean.valueOf(false));
            SdkContext.getInstance().commit();
            if ((SdkConfig.DEBUG) && ("返回verify_credentials为空" != null))
                Log.e("LD_UserLoginPlugin", "返回verify_credentials为空".toString());
            if (callback != null) {
                ServerError error = new ServerError();
                error.err_detail = plugin.getString("string_login_error");
                callback.onError(error);
            }
        }
    }

}
