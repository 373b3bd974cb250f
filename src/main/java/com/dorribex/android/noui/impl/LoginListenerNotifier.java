/*
 * Wraps one plugin as a Runnable so that its onUserLogin call can be posted to run later.
 */
package com.dorribex.android.noui.impl;

import com.s1.lib.plugin.interfaces.PluginInterface;
import com.s1.lib.plugin.leisure.interfaces.OnLoginListener;

/**
 * Tells one OnLoginListener plugin that the user logged in.
 */
final class LoginListenerNotifier implements Runnable {

    final UserLoginPlugin plugin;
    final PluginInterface listener;

    LoginListenerNotifier(UserLoginPlugin plugin1, PluginInterface listener1) {
        this.plugin = plugin1;
        this.listener = listener1;
    }

    /**
     * The listener must implement OnLoginListener; otherwise the cast throws ClassCastException
     * when this runs.
     */
    @Override
    public final void run() {
        ((OnLoginListener) listener).onUserLogin();
    }
}
