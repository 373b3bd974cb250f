package com.dorribex.android.noui.impl;

import android.app.Dialog;

/**
 * Runs on the UI thread once an account is retrieved: closes the plugin's open dialogs.
 */
final class AccountRetrievedRunnable implements Runnable {

    final UserLoginPlugin plugin;

    AccountRetrievedRunnable(UserLoginPlugin plugin1) {
        this.plugin = plugin1;
    }

    @Override
    public final void run() {
        // dismiss must run on the UI thread. The list is cleared after the loop, since removing
        // while iterating would throw.
        for (Dialog dialog : plugin.dialogs) {
            if (dialog.isShowing())
                dialog.dismiss();
        }
        plugin.dialogs.clear();
    }
}
