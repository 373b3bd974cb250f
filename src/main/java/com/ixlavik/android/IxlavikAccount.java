package com.ixlavik.android;

/**
 * The signed-in account that the game hands to Ixlavik.setAccountInfo.
 */
public class IxlavikAccount {

    public String accessToken;

    public String accessTokenSecret;

    /**
     * Becomes the statistics uid when the account info is set.
     */
    public String userId;

    public String gameId;
}
