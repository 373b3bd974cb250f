/*
 * Carries one flag: whether the account has a password set.
 */
package com.dorribex.android.noui.bean;

public class PrivacyInfo {

    public boolean has_password;
}
