package com.ixlavik.lib.a;

/**
 * Names of the payment framework's storage.
 */
public final class f {

    /**
     * Name of the current payment database (the old version's file is copied to it once).
     */
    public static String d() {
        return "ixlavikV3";
    }
}
