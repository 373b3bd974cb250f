package com.dorribex.android.noui.impl;

/**
 * The background login task: marks a login in progress and performs the request.
 */
final class BackgroundLoginRunnable implements Runnable {

    final UserLoginPlugin plugin;

    BackgroundLoginRunnable(UserLoginPlugin plugin1) {
        this.plugin = plugin1;
    }

    @Override
    public final void run() {
        // Set before the request starts; BackgroundLoginCallback clears it on success and on
        // failure.
        plugin.loginInProgress = true;
        plugin.backgroundLogin();
    }
}
