package com.dorribex.android.noui.bean;

/**
 * The account/verify_credentials reply: the player and the game it plays.
 */
public class Account {

    /**
     * Public fields with no initial value: null until set.
     */
    public Player player;
    public Game game;

    public static class Game {

        public String id;
    }
}
