/*
 * Base class for plugins, with no-op lifecycle and message hooks that subclasses override. It
 * calls public methods by name through reflection, posts work to the main thread, and builds a
 * ResourceManager on the SDK context the first time one is needed.
 */
package com.s1.lib.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.s1.lib.config.SdkConfig;
import com.s1.lib.internal.ResourceManager;
import com.s1.lib.internal.SdkContext;
import com.s1.lib.plugin.interfaces.PluginInterface;

/**
 * Base of the plugins that the PluginManager creates from the settings' plugin list.
 */
public abstract class Plugin implements PluginInterface {

    /**
     * This is created on the first getResourceManager call and reused afterwards.
     */
    private ResourceManager resourceManager;

    /**
     * Called once by the PluginManager after creating the plugin.
     */
    protected void onInitialize(Context appContext) {
    }

    /**
     * Calls this plugin's public method of that name and parameter types; null when it fails.
     */
    public Object invoke(String methodName, Class<?>[] paramTypes, Object[] args) {
        try {
            // getMethod finds only public methods, inherited ones included, whose parameter types
            // match exactly. A void method also returns null here, so null does not tell a failure
            // from a void call.
            return getClass().getMethod(methodName, paramTypes).invoke(this, args);
        } catch (Exception e) {
            if (SdkConfig.DEBUG)
                Log.e("Plugin", getClass().getName() + "." + methodName + " failed", e);
            return null;
        }
    }

    public void post(Runnable r) {
        // The runnable always runs later on the main thread, even when post is called from it.
        new Handler(Looper.getMainLooper()).post(r);
    }

    public ResourceManager getResourceManager() {
        if (resourceManager == null)
            resourceManager = new ResourceManager(SdkContext.getInstance().getContext());
        return resourceManager;
    }

    public String getString(String name) {
        return getResourceManager().getString(name);
    }

    public Drawable getDrawable(String name) {
        return getResourceManager().getDrawable(name);
    }

    /**
     * Returns no extended values by default. Subclasses that have such values override this.
     */
    public Object getExtendValue(String key) {
        return null;
    }

    public void handlePluginMessage(Message msg) {
    }

    public void onCreate(Activity activity) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onRestart(Context context) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }
}
