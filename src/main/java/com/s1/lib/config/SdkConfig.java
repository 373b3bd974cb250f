package com.s1.lib.config;

import com.s1.lib.internal.PluginConfig;

/**
 * SDK-wide switches: debug logging and the run mode (1 = full mode, set by initSkynetMode; -1 =
 * region mode).
 */
public final class SdkConfig {

    public static boolean DEBUG = false;
    public static boolean LOG_ENABLED = false;

    /**
     * 0 until setMode is called; only 1 counts as full mode, so 0 and -1 both answer false.
     */
    private static int mode = 0;

    public static void setMode(int m) {
        mode = m;
    }

    /**
     * In full mode the login also asks for the payment group, privacy and grade.
     */
    public static boolean isFullMode() {
        return mode == 1;
    }

    /**
     * Whether accounts of background logins are kept in the account store (setting
     * "account_sync").
     */
    public static boolean isAccountSyncEnabled() {
        // Only the exact, case-sensitive "true" turns sync on; "TRUE" or a missing value leaves it
        // off.
        return "true".equals(PluginConfig.getInstance().getValue("account_sync"));
    }
}
