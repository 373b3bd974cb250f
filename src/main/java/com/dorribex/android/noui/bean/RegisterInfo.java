package com.dorribex.android.noui.bean;

/**
 * The account/register reply: the new account's token pair.
 */
public class RegisterInfo {

    /**
     * The token and its secret; both stay null until set.
     */
    public String access_token;
    public String token_secret;
}
