package com.dorribex.jo.api;

import android.app.Activity;

import com.ixlavik.single.pack.notifier.Notifier;

/**
 * What the channel layer (the "jo" plugin) offers the other plugins.
 */
public interface JoApi {
    boolean isFunctionSupported(int type);

    /**
     * JoPlugin's implementation does not pass obj on to the channel.
     */
    void callFunction(Activity activity, int type, Object obj, Notifier notifier);
}
