package com.dorribex.android.noui.impl;

import java.util.HashMap;

/**
 * A one-entry parameter map: "time_long" holds tt as a decimal string.
 */
final class TimeLongParams extends HashMap<String, String> {
    final long tt;
    final UserLoginPlugin plugin;

    TimeLongParams(UserLoginPlugin plugin1, long timeLong) {
        this.plugin = plugin1;
        this.tt = timeLong;
        put("time_long", String.valueOf(timeLong));
    }
}
