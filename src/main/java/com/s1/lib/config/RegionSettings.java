package com.s1.lib.config;

import android.content.Context;

/**
 * The region the region lookup answered, kept across starts.
 */
public final class RegionSettings {

    private static final String PREFS = "s1_region";

    public static void saveRegion(String region, Context ctx) {
        // commit writes synchronously, so a read right after sees the new region, but the write
        // blocks the calling thread.
        ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("region", region).commit();
    }

    public static String getSavedRegion(Context ctx) {
        return ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("region", null);
    }

    /**
     * The saved region as an upper-case code ("AF", "ME", "SA", "AS"), "" when none is saved.
     */
    public static String getRegionCode(Context ctx) {
        String region = getSavedRegion(ctx);
        // Trimmed and upper-cased, so " me " becomes "ME"; upper-casing follows the default
        // locale.
        return region == null ? "" : region.trim().toUpperCase();
    }
}
