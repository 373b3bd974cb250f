/*
 * The player part of the verify_credentials reply, as public fields.
 */
package com.dorribex.android.noui.bean;

public class Player {

    public String id;
    public String nickname;
    public String nick_name;
    public String phone;
    public String avatar_url;
    public boolean has_password;
}
