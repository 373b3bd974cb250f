package com.brivovia.apmsdk.common;

/**
 * Static flags shared by the whole process, set once and read everywhere.
 */
public class CommonVars {
    /**
     * Set once the storage permission is granted; external log paths are used only then.
     */
    public static boolean HAS_STORAGE_PERMISSION = false;
}
