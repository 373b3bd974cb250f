/*
 * Answers package questions through PackageManager: whether a package is installed, and the hex
 * MD5 of its first signing certificate.
 */
package com.calbedex.v2.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.security.MessageDigest;

public class ContextUtil {

    public static boolean isApplicationInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * MD5 (hex) of the first signature of the installed package, or null when it is not installed
     * or unsigned.
     */
    public static String md5Sign(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            // A missing package, a null or empty signatures array, or a missing MD5 provider all
            // throw here and end in the null return.
            byte[] digest = MessageDigest.getInstance("MD5").digest(info.signatures[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking the byte to 0..255 gives exactly two hex digits, for example -1 becomes
                // "ff" and 10 becomes "0a", so 16 digest bytes give 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
