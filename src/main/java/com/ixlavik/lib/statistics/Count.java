package com.ixlavik.lib.statistics;


import com.s1.lib.plugin.Plugin;
import com.s1.lib.plugin.PluginManager;

/**
 * Payment statistics: each event goes to the "dlog" tracking plugin, when there is one, as a
 * custom event with the user id.
 */
public final class Count {

    public static final String CASUAL_GAME_PAY_INTERFACE = "casual_game_pay_interface";
    public static final String ONLINE_GAME_PAY_INTERFACE = "online_game_pay_interface";
    public static final String VALUE_EMPTY = "";
    public static final String VALUE_CASUAL = "casual";

    /**
     * One static value shared by all events; the last setUid wins, and it stays null until the
     * first call.
     */
    private static String uid;

    public static void setUid(String userId) {
        uid = userId;
    }

    public static void onActionReportEventSingle(String event, String value) {
        // Without a "dlog" plugin the event is dropped with no error.
        Plugin dlog = PluginManager.getInstance(null).getPlugin("dlog");
        if (dlog != null)
            dlog.invoke("CustomEvent", new Class[]{String.class, String.class, String.class},
                    new Object[]{event, uid, value});
    }

    /**
     * Records when the charge page was opened.
     */
    public static void record() {
        // The value is the current epoch time in milliseconds, as decimal text.
        onActionReportEventSingle("record", String.valueOf(System.currentTimeMillis()));
    }
}
