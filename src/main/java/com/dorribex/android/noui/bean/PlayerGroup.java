/*
 * Holds a player id and the payment group assigned to it.
 */
package com.dorribex.android.noui.bean;

/**
 * The get_player_payment_group reply.
 */
public class PlayerGroup {

    public String player_id;
    public String group;
}
