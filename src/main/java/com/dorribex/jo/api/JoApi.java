package com.dorribex.jo.api;

import android.app.Activity;

import com.ixlavik.single.pack.notifier.Notifier;

/**
 * 渠道层 ("jo" 插件) 对其它插件开放的接口.
 */
public interface JoApi {
    boolean isFunctionSupported(int type);

    void callFunction(Activity activity, int type, Object obj, Notifier notifier);
}
