/*
 * Notifier whose onError and onNotify ignore their arguments; the plugin reference it stores is
 * read by neither method.
 */
package com.dorribex.android.noui.impl;

import com.ixlavik.single.pack.notifier.Notifier;

final class EmptyNotifier
        implements Notifier
{
    final UserLoginPlugin plugin;

    public final void onError(int errorCode, String errorMsg)
    {
    }

    public final void onNotify(String message)
    {
    }

    EmptyNotifier(UserLoginPlugin plugin1)
    {
        this.plugin = plugin1;
    }
}
