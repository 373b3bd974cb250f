/*
 * Relays attachBaseContext and onCreate to a SkyNetApplication instance, each after the
 * framework's own super call. It also registers activity callbacks, in which only
 * onActivityStarted acts: it records the started activity in MyActivityManager.
 */
package com.fendedex.SDKPublic;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.fendedex.hwsdk.SkyNetApplication;

/**
 * The game's Application: hands the app-level callbacks to the SDK and tells MyActivityManager
 * which activity is current.
 */
public class GameApplication extends Application {
    private SkyNetApplication skyNetApplication = new SkyNetApplication();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after super.attachBaseContext, so the Application passed as this already has base
        // as its context.
        skyNetApplication.attachBaseContext(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        skyNetApplication.onCreate(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            // Recording on start also marks an activity current again when it returns from the
            // background; nothing clears the record when an activity stops or is destroyed.
            public void onActivityStarted(Activity activity) {
                MyActivityManager.getInstance().setCurrentActivity(activity);
            }

            public void onActivityResumed(Activity activity) {
            }

            public void onActivityPaused(Activity activity) {
            }

            public void onActivityStopped(Activity activity) {
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
