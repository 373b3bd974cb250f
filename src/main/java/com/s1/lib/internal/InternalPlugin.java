package com.s1.lib.internal;

import android.content.Context;

/**
 * A plugin that takes part in the application's start.
 */
public interface InternalPlugin {

    void onApplicationCreate(Context application);

    /**
     * Takes the base context the application is attached with.
     */
    void attachBaseContext(Context base);
}
