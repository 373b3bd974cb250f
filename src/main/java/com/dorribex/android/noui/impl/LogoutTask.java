package com.dorribex.android.noui.impl;

import com.dorribex.android.noui.account.GuestAccountStore;
import com.s1.lib.internal.ApiClient;
import com.s1.lib.internal.ResponseParser;
import com.s1.lib.internal.SdkContext;
import com.s1.lib.internal.ServerError;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * Logs the account out in the background: the server revokes the token, the session drops it and
 * is no longer authorized; the handler gets OK with the reply, or ERROR.
 */
final class LogoutTask implements Runnable {

    final UserLoginPlugin plugin;
    final PluginResultHandler handler;

    LogoutTask(UserLoginPlugin plugin1, PluginResultHandler handler1) {
        this.plugin = plugin1;
        this.handler = handler1;
    }

    @Override
    public final void run() {
        ApiClient.RequestBuilder request = new ApiClient.RequestBuilder();
        request.setMethod("POST");
        request.setUrl(ApiClient.RequestBuilder.buildUrl("account/logout", 4353));
        request.setFlags(4353);
        request.setParams(new HashMap<String, Object>());
        // The request runs on the calling thread and blocks it until the reply.
        Object result = new ResponseParser(request.build().execute(ApiClient.getContext())).parse(null);
        // final so that the posted Runnable can capture it.
        final PluginResult pluginResult;
        // On error nothing local changes: the session stays authorized and keeps its token.
        if (result instanceof ServerError) {
            pluginResult = new PluginResult(PluginResult.Status.ERROR, result.toString());
        } else {
            plugin.authorized = false;
            SdkContext store = SdkContext.getInstance();
            // A revoked guest pair is dropped (a null token removes it), so the next guest login gets a new one.
            Map<String, String> guest = GuestAccountStore.getInstance(plugin.context).getGuestAccount(plugin.guestUsername);
            // The guest token cannot be null here, since getGuestAccount returns null without it.
            // The comparison must come before access_token is cleared below.
            if (guest != null && guest.get("token").equals(store.get("access_token")))
                GuestAccountStore.getInstance(plugin.context).saveGuestToken(plugin.guestUsername, null, null);
            store.put("IsAuthorized", false);
            store.put("access_token", null);
            store.put("token_secret", null);
            store.put("is_token_ready", false);
            // One commit writes all four changes together.
            store.commit();
            pluginResult = new PluginResult(PluginResult.Status.OK, result);
        }
        // The handler is never called on this thread; it gets the result through plugin.post.
        plugin.post(new Runnable() {
            @Override
            public void run() {
                handler.onHandlePluginResult(pluginResult);
            }
        });
    }
}
