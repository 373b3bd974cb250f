package com.s1.lib.plugin.leisure.interfaces;

/**
 * A plugin that is told when a user has logged in.
 */
public interface OnLoginListener {

    /**
     * Carries no user data. A listener has to look it up itself.
     */
    void onUserLogin();
}
