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
    private static final Class<?>[] TYPES = {String.class, String.class, String.class};
    private static final String FIELDS = "\\|\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\|buddyman-ucgame-local\\|1\\|1\\.0\\|156\\|[^|]+";

    /** How many lines of that event came; each must hold the common fields, then rest. */
    private static int count(List<String> lines, String event, String rest) {
        int found = 0;
        for (String line : lines) {
            if (line.startsWith(event + "|")) {
                assertTrue(line, line.matches(event + FIELDS + rest));
                found++;
            }
        }
        return found;
    }

    /** Lines come in any order: waits until each event has one. */
    private static List<String> await(String... events) throws InterruptedException {
        List<String> lines = StatsApi.lines(events.length);
        for (int i = 0; i < 100 && !hasAll(lines, events); i++) {
            Thread.sleep(50);
            lines = StatsApi.lines(0);
        }
        return lines;
    }

    private static boolean hasAll(List<String> lines, String[] events) {
        for (String event : events) {
            if (!String.valueOf(lines).contains(event + "|")) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void dlogPluginSendsOneLinePerEventAndRefusesAnIncompleteOne() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        StandInServer.start();
        Plugin dlog = PluginManager.getInstance(ctx).getPlugin("dlog");
        StandInServer.reset();
        ((CalbeDexV2API) dlog).onInitialize(ctx); // the start, as at a new start of the app
        SdkContext.getInstance().put("user_id", "u1");
        SdkContext.getInstance().put("game_id", "g1");
        dlog.invoke("PlayerLogin", TYPES, new Object[]{"", "o1", "g1"}); // no user id: refused
        dlog.invoke("PlayerRegister", TYPES, new Object[]{"u1", "o1", "g1"});
        dlog.invoke("PlayerLogin", TYPES, new Object[]{"u1", "o1", "g1"});
        dlog.invoke("CustomEvent", TYPES, new Object[]{"event_id_custom", "url_suffix", "login"});
        dlog.invoke("PlayerLogout", TYPES, new Object[]{"u1", "o1", "g1"});
        List<String> lines = await("DeviceStart", "PlayerRegister", "PlayerLogin", "CustomEvent", "PlayerLogout");
        assertTrue(String.valueOf(lines), count(lines, "DeviceStart", "") >= 1);
        assertEquals(1, count(lines, "PlayerRegister", "\\|g1\\|u1\\|o1"));
        assertEquals(1, count(lines, "PlayerLogin", "\\|g1\\|u1\\|o1"));
        assertEquals(1, count(lines, "CustomEvent", "\\|g1\\|u1\\|\\|event_id_custom\\|login"));
        assertEquals(1, count(lines, "PlayerLogout", "\\|g1\\|u1\\|o1\\|0"));
    }
}
