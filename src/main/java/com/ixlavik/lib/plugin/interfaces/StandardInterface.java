package com.ixlavik.lib.plugin.interfaces;

/**
 * The "standard" plugin: sound and operator settings of this build.
 */
public interface StandardInterface {

    boolean isSoundEnabled();

    /**
     * The spelling is part of the interface; renaming it breaks implementers such as
     * StandardPlugin.
     */
    boolean isOperaterVersion();
}
