package com.ixlavik.lib.database;

/**
 * Names of the payment framework's storage.
 */
public final class PaymentDatabase {

    /**
     * Name of the current payment database (the old version's file is copied to it once).
     */
    public static String getName() {
        // Changing this name points to a different file, leaving the data stored under the old one
        // behind.
        return "ixlavikV3";
    }
}
