package com.dorribex.android.noui.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorribex.android.noui.bean.LedouAccounts;
import com.google.gson.Gson;
import com.s1.lib.internal.SdkContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The saved accounts, kept in the "ledou_accounts" preferences: "accounts" lists every account
 * added (open id and access token, for OAuth login and the account list), "local" the ones saved
 * with their token pair (token login).
 */
public final class LedouAccountStore {

    private static LedouAccountStore instance;

    public static synchronized LedouAccountStore getInstance() {
        if (instance == null)
            instance = new LedouAccountStore();
        return instance;
    }

    public void addAccount(LedouAccounts account) {
        // addAccount and saveLocalAccount use different contexts but the same preferences file.
        put(SdkContext.getInstance().getContext(), "accounts", account);
    }

    public void saveLocalAccount(Context ctx, LedouAccounts account) {
        put(ctx, "local", account);
    }

    public LedouAccounts getTokenAccount(Context ctx, String username) {
        return find(load(ctx, "local"), username);
    }

    public LedouAccounts getOAuthAccount(String username) {
        return find(getAccounts(), username);
    }

    public List<LedouAccounts> getAccounts() {
        return load(SdkContext.getInstance().getContext(), "accounts");
    }

    private static LedouAccounts find(List<LedouAccounts> list, String username) {
        for (LedouAccounts a : list) {
            // A null username never matches, so find with an absent or null name returns null.
            if (a.username != null && a.username.equals(username))
                return a;
        }
        return null;
    }

    /**
     * Saves the account in place of any with the same username.
     */
    private static void put(Context ctx, String key, LedouAccounts account) {
        List<LedouAccounts> list = load(ctx, key);
        // With no match, remove(null) changes nothing, so accounts without a username pile up. A
        // replaced account moves to the end.
        list.remove(find(list, account.username));
        list.add(account);
        // The whole list is rewritten as one JSON array on each save.
        prefs(ctx).edit().putString(key, new Gson().toJson(list)).commit();
    }

    private static List<LedouAccounts> load(Context ctx, String key) {
        String json = prefs(ctx).getString(key, null);
        // The result is copied into an ArrayList because Arrays.asList is fixed-size and put
        // removes and adds.
        return json == null ? new ArrayList<LedouAccounts>()
                : new ArrayList<LedouAccounts>(Arrays.asList(new Gson().fromJson(json, LedouAccounts[].class)));
    }

    private static SharedPreferences prefs(Context ctx) {
        return ctx.getSharedPreferences("ledou_accounts", Context.MODE_PRIVATE);
    }
}
