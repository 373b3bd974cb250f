package com.dorribex.android.noui.impl;

import java.util.HashMap;

/**
 * A one-entry parameter map: "time_long" holds timeLong as a decimal string.
 */
final class TimeLongParams extends HashMap<String, String> {
    final long timeLong;
    final UserLoginPlugin plugin;

    TimeLongParams(UserLoginPlugin plugin1, long timeLong) {
        this.plugin = plugin1;
        this.timeLong = timeLong;
        put("time_long", String.valueOf(timeLong));
    }
}
