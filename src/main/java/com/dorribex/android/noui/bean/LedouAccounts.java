package com.dorribex.android.noui.bean;

/**
 * A saved account: the token pair for token login, the open id for OAuth login.
 */
public class LedouAccounts {

    /**
     * LedouAccountStore keeps one entry per username.
     */
    public String username;
    public String appkey;
    public String openid;
    public String token;
    public String secret;
}
