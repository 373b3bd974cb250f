/*
 * A single shared holder, reached through getInstance, for the activity GameApplication last
 * reported as started.
 */
package com.fendedex.SDKPublic;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Keeps the activity that was started last, as the Application reports it.
 */
public class MyActivityManager {
    private static final MyActivityManager sInstance = new MyActivityManager();
    /**
     * Being weak, the reference lets the activity be collected, after which getCurrentActivity
     * returns null, as it also does before any activity has started.
     */
    private WeakReference<Activity> sCurrentActivityWeakRef;

    public static MyActivityManager getInstance() {
        return sInstance;
    }

    public Activity getCurrentActivity() {
        return sCurrentActivityWeakRef == null ? null : sCurrentActivityWeakRef.get();
    }

    void setCurrentActivity(Activity activity) {
        sCurrentActivityWeakRef = new WeakReference<Activity>(activity);
    }
}
