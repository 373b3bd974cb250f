/*
 * Checks what happens when the dlog plugin's onInitialize has installed DefaultExceptionHandler
 * and a worker thread throws an uncaught exception. The exception is sent as one Crash line with
 * its message cut to 500 characters, then passed on to the handler that was installed before. The
 * order of steps matters. The recording handler must be set before the reflected onInitialize call
 * so that it becomes the previous handler. The server is cleared afterwards so that only the crash
 * line is counted.
 */
package com.calbedex.v2.error;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.s1.lib.plugin.Plugin;
import com.s1.lib.plugin.PluginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;
import standin.StatsApi;

@RunWith(RobolectricTestRunner.class)
public class DefaultExceptionHandlerTest {

    @Test
    public void uncaughtExceptionIsReportedCutTo500ThenGoesToPreviousHandler() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        StandInServer.start();
        Plugin dlog = PluginManager.getInstance(ctx).getPlugin("dlog");
        // This list collects what reaches the previous default handler; that handler runs on the
        // worker thread, and the join below makes its write visible here.
        final List<Throwable> previous = new ArrayList<Throwable>();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            public void uncaughtException(Thread t, Throwable e) {
                previous.add(e);
            }
        });
        // The plugin's start installs it again over the recording handler (statics outlive a test).
        Field inited = DefaultExceptionHandler.class.getDeclaredField("sHasInited");
        inited.setAccessible(true);
        // Setting the private static flag back to false lets the handler install again, this time
        // wrapping the recording handler.
        inited.set(null, false);
        Method start = Plugin.class.getDeclaredMethod("onInitialize", Context.class);
        start.setAccessible(true);
        // onInitialize is reached by reflection because it is not public on Plugin.
        start.invoke(dlog, ctx);
        StandInServer.reset();

        StringBuilder message = new StringBuilder();
        // Adding six-character chunks until the length reaches 600 gives exactly 600 characters,
        // 100 more than the report keeps.
        while (message.length() < 600) {
            message.append("crash ");
        }
        final RuntimeException crash = new RuntimeException(message.toString());
        Thread worker = new Thread() {
            public void run() {
                throw crash;
            }
        };
        worker.start();
        // join returns once the thread has died, and by then the chain of uncaught-exception
        // handlers has already run on it.
        worker.join();

        assertEquals(1, previous.size());
        assertSame(crash, previous.get(0));
        List<String> lines = StatsApi.lines("Crash|");
        assertEquals(1, lines.size());
        // The line must end with a pipe followed by the first 500 characters, so a longer message
        // or a different cut fails.
        assertTrue(lines.get(0), lines.get(0).endsWith("|" + message.substring(0, 500)));
    }
}
