/*
 * Holds an open id and a session id returned together.
 */
package com.dorribex.android.noui.bean;

/**
 * The account/openid_sessionid reply.
 */
public class SocialLoginId {

    public String openid;
    public String sessionid;
}
