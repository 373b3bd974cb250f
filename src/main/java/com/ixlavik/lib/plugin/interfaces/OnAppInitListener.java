package com.ixlavik.lib.plugin.interfaces;

import android.app.Activity;

/**
 * Plugins that want to run on the main thread once Ixlavik finished initializing.
 */
public interface OnAppInitListener {

    /**
     * Runs on the main thread, so long work here holds up the UI.
     */
    void onAppInit(Activity activity);
}
