/*
 * A process-wide singleton over the private "guest_accounts" preferences. It stores each guest's
 * token and secret under the keys name + "_token" and name + "_secret". getInstance keeps the
 * application context, so the store does not hold on to an activity. LogoutTask reads a pair
 * through it and saves nulls to drop that pair.
 */
package com.dorribex.android.noui.account;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * The guest token pairs by guest name, kept in the "guest_accounts" preferences.
 */
public final class GuestAccountStore {

    private static GuestAccountStore instance;
    private final Context context;

    private GuestAccountStore(Context ctx) {
        context = ctx;
    }

    public static synchronized GuestAccountStore getInstance(Context ctx) {
        if (instance == null)
            instance = new GuestAccountStore(ctx.getApplicationContext());
        return instance;
    }

    public void saveGuestToken(String name, String token, String secret) {
        // commit writes synchronously, and putString with a null value removes the key, which is
        // how a pair is cleared.
        prefs().edit().putString(name + "_token", token).putString(name + "_secret", secret).commit();
    }

    /**
     * Returns null when no token pair is saved under the name.
     */
    public Map<String, String> getGuestAccount(String name) {
        String token = prefs().getString(name + "_token", null);
        String secret = prefs().getString(name + "_secret", null);
        // A half-present pair, for example a token with no secret, also counts as absent.
        if (token == null || secret == null)
            return null;
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", token);
        map.put("secret", secret);
        return map;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("guest_accounts", Context.MODE_PRIVATE);
    }
}
