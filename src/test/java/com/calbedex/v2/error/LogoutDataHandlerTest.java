/*
 * Checks the stored PlayerLogout record kept by LogoutDataHandler in two ways. A record left over
 * from an earlier run must be sent and cleared at the plugin's next onInitialize. Calling
 * refreshdata must add the seconds since the stored time to OnlineTime and move the stored time to
 * now. Records are LinkedHashMaps so their keys keep a fixed order, and the sent line follows that
 * order.
 */
package com.calbedex.v2.error;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.calbedex.v2.config.BasicConfig;
import com.s1.lib.plugin.Plugin;
import com.s1.lib.plugin.PluginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import standin.StandInServer;
import standin.StatsApi;

@RunWith(RobolectricTestRunner.class)
public class LogoutDataHandlerTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * The keys go in as EventName, dtEventTime, OnlineTime, and the sent line lists the values in
     * this same order.
     */
    private static LinkedHashMap<String, Object> record(String time, Object onlineTime) {
        LinkedHashMap<String, Object> record = new LinkedHashMap<String, Object>();
        record.put("EventName", "PlayerLogout");
        record.put("dtEventTime", time);
        record.put("OnlineTime", onlineTime);
        return record;
    }

    @Test
    public void leftoverRecordIsReportedAndClearedAtNextStart() throws Exception {
        StandInServer.start();
        StandInServer.reset();
        Plugin dlog = PluginManager.getInstance(ctx).getPlugin("dlog");
        BasicConfig.init(ctx);
        // The record is stored before onInitialize, as if it had been left from a previous run.
        LogoutDataHandler.PutData(record("2026-01-01 10:00:00", 90));
        Method start = Plugin.class.getDeclaredMethod("onInitialize", Context.class);
        start.setAccessible(true);
        start.invoke(dlog, ctx); // the plugin's next start
        // Once the record has been sent, the stored data reads back as an empty string.
        assertEquals("", LogoutDataHandler.getData());
        // Exactly one line is sent, made of the three values joined by pipes in key order.
        assertEquals(Arrays.asList("PlayerLogout|2026-01-01 10:00:00|90"), StatsApi.lines("PlayerLogout|"));
    }

    @Test
    public void refreshAddsSecondsSinceStoredTimeToStoredOnlineTime() throws Exception {
        BasicConfig.init(ctx);
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        // Worked example: a stored time 30 seconds ago with OnlineTime 90 should come out at about
        // 120 after the refresh.
        LogoutDataHandler.PutData(record(df.format(new Date(System.currentTimeMillis() - 30000)), 90));
        Method refresh = LogoutDataHandler.class.getDeclaredMethod("refreshdata");
        refresh.setAccessible(true);
        // refreshdata is private and static, so it is called by reflection with a null target.
        refresh.invoke(null);
        Map stored = LogoutDataHandler.StringToLinkedHashMap(LogoutDataHandler.getData());
        // OnlineTime is stored back as a string, so it is parsed rather than cast to a number.
        long onlineTime = Long.parseLong((String) stored.get("OnlineTime"));
        // 90 + 30 = 120; the allowance of 121 covers a second boundary passing, because the stored
        // time only keeps whole seconds.
        assertTrue("OnlineTime " + onlineTime, onlineTime >= 120 && onlineTime <= 121);
        // dtEventTime has been rewritten to about now; the 2000 ms margin covers the seconds the
        // format drops and the time the test itself takes.
        assertTrue(df.parse((String) stored.get("dtEventTime")).getTime() >= System.currentTimeMillis() - 2000);
    }
}
