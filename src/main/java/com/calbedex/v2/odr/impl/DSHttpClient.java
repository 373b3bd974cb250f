package com.calbedex.v2.odr.impl;

import android.content.Context;

/**
 * The one report client of the process; shutdown drops it, the next newInstance makes a new one.
 */
public class DSHttpClient {

    private static DSHttpClient sInstance;

    /**
     * Returns the existing client if there is one; a new one is made only after shutdown or on
     * first use.
     */
    public static synchronized DSHttpClient newInstance(Context ctx) {
        if (sInstance == null) {
            sInstance = new DSHttpClient();
        }
        return sInstance;
    }

    public void shutdown() {
        synchronized (DSHttpClient.class) {
            // Only the current client clears the slot, so shutting down an older one leaves a
            // newer client in place.
            if (sInstance == this) {
                sInstance = null;
            }
        }
    }
}
