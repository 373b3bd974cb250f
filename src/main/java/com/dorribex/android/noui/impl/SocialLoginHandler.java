package com.dorribex.android.noui.impl;

import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

import java.util.Map;

/**
 * Takes a social sign-in plugin's result: its token pair logs the account in, anything else goes
 * to the login handler.
 */
final class SocialLoginHandler implements PluginResultHandler {

    final UserLoginPlugin plugin;

    SocialLoginHandler(UserLoginPlugin plugin1) {
        this.plugin = plugin1;
    }

    @Override
    public final void onHandlePluginResult(PluginResult result) {
        // An OK result whose content is not a Map falls through to the login handler, as a failure
        // does.
        if (result.getStatus() == PluginResult.Status.OK && result.getContent() instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) result.getContent();
            // A missing key gives a null token or secret.
            plugin.onModulePluginSuccessAction((String) map.get("token"), (String) map.get("secret"), 0);
        } else if (plugin.loginHandler != null) {
            plugin.loginHandler.onHandlePluginResult(result);
        }
    }
}
