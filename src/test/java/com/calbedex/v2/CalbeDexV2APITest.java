/*
 * Drives the dlog plugin through PluginManager and checks the stats lines that arrive at
 * StandInServer for each event. The helper count picks the received lines for one event name and
 * matches each line against a shared pattern of common fields. The order of setup matters. The
 * server is cleared after the plugin is fetched, and the user and game ids are put into SdkContext
 * before any event is invoked, so the counts and field values are fixed.
 */
package com.calbedex.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.s1.lib.internal.SdkContext;
import com.s1.lib.plugin.Plugin;
import com.s1.lib.plugin.PluginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.StandInServer;
import standin.StatsApi;

@RunWith(RobolectricTestRunner.class)
public class CalbeDexV2APITest {
    /**
     * Each invoke passes three string arguments, so every event uses the same parameter type
     * array.
     */
    private static final Class<?>[] TYPES = {String.class, String.class, String.class};
    /**
     * After the event name come a yyyy-MM-dd HH:mm:ss timestamp, four fixed fields and one
     * non-empty field without a pipe; each event then adds its own trailing part.
     */
    private static final String FIELDS = "\\|\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\|buddyman-ucgame-local\\|1\\|1\\.0\\|156\\|[^|]+";

    /** The lines of that event (in any order with the others); each holds the common fields, then rest. */
    private static int count(String event, String rest) throws InterruptedException {
        // Adding the pipe to the event name stops the prefix from also matching an event whose
        // name only starts with this one.
        List<String> lines = StatsApi.lines(event + "|");
        for (String line : lines) {
            // The line itself is the assertion message, so a mismatch shows the whole line.
            assertTrue(line, line.matches(event + FIELDS + rest));
        }
        return lines.size();
    }

    @Test
    public void dlogPluginSendsOneLinePerEventAndRefusesAnIncompleteOne() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        StandInServer.start();
        Plugin dlog = PluginManager.getInstance(ctx).getPlugin("dlog");
        // Clearing the server after getPlugin throws away lines sent while the plugin was loading,
        // so the counts start from the onInitialize call below.
        StandInServer.reset();
        ((CalbeDexV2API) dlog).onInitialize(ctx); // the start, as at a new start of the app
        SdkContext.getInstance().put("user_id", "u1");
        SdkContext.getInstance().put("game_id", "g1");
        // The first argument is the user id, and here it is empty; the test expects no line from
        // this call, which is why exactly one PlayerLogin line is expected.
        dlog.invoke("PlayerLogin", TYPES, new Object[]{"", "o1", "g1"}); // no user id: refused
        dlog.invoke("PlayerRegister", TYPES, new Object[]{"u1", "o1", "g1"});
        dlog.invoke("PlayerLogin", TYPES, new Object[]{"u1", "o1", "g1"});
        dlog.invoke("CustomEvent", TYPES, new Object[]{"event_id_custom", "url_suffix", "login"});
        dlog.invoke("PlayerLogout", TYPES, new Object[]{"u1", "o1", "g1"});
        // DeviceStart comes from the start above; the test needs at least one such line, not
        // exactly one.
        assertTrue(count("DeviceStart", "") >= 1);
        assertEquals(1, count("PlayerRegister", "\\|g1\\|u1\\|o1"));
        assertEquals(1, count("PlayerLogin", "\\|g1\\|u1\\|o1"));
        // The CustomEvent line has an empty field after the user id and ends with the third
        // argument; the second argument, url_suffix, does not appear.
        assertEquals(1, count("CustomEvent", "\\|g1\\|u1\\|\\|event_id_custom\\|login"));
        // The PlayerLogout line ends with an extra 0 after the open id.
        assertEquals(1, count("PlayerLogout", "\\|g1\\|u1\\|o1\\|0"));
    }
}
