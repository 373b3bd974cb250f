/*
 * Checks ReportRequestExcutor.asynReportSni against the stats URL. A POST body reaches the server
 * and comes back through onSuccess. A wrong path, an empty body and a server that never answers
 * all end in onFailed. Callbacks pass their result to the test through a blocking queue, and send
 * waits up to five seconds for each one.
 */
package com.calbedex.v2.odr.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.calbedex.v2.config.SDKConfig;
import com.calbedex.v2.odr.bean.ReportTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;
import standin.StatsApi;

@RunWith(RobolectricTestRunner.class)
public class ReportRequestExcutorTest {
    /**
     * A thread-safe queue is used because the callbacks may run on a thread other than the test's.
     */
    private final BlockingQueue<String> results = new LinkedBlockingQueue<String>();
    private final ReportRequestExcutor.ReportResult cb = new ReportRequestExcutor.ReportResult() {
        public void onSuccess(ReportTask task) { results.add("ok " + task.getRequestParams()); }
        public void onFailed(ReportTask task) { results.add("failed " + task.getRequestParams()); }
    };

    private String send(String method, String url, String body) throws Exception {
        ReportRequestExcutor.asynReportSni(ctx, new ReportTask(method, url, body, null), cb);
        // poll returns null if no callback arrives within five seconds, which makes the assertion
        // fail instead of leaving the test hanging.
        return results.poll(5, TimeUnit.SECONDS);
    }

    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void gzipPostReachesServerAndEachResultStateCallsBack() throws Exception {
        StandInServer.start();
        StandInServer.reset();
        // Mode -1 falls back to mode 1, which gives the stats URL used below.
        SDKConfig.initMode(ctx, -1);
        String stats = SDKConfig.getServerUrl();
        assertEquals("ok a|1\nb|2\n", send("POST", stats, "a|1\nb|2\n"));
        // The two-line body arrives as two separate lines, each found by its own prefix.
        assertEquals(Arrays.asList("a|1"), StatsApi.lines("a|"));
        assertEquals(Arrays.asList("b|2"), StatsApi.lines("b|"));
        // A non-200 answer (IO_ERROR) and an empty body (OTHER_ERROR) both fail.
        assertEquals("failed x", send("POST", stats.replace("/dlog/", "/none"), "x"));
        // Callbacks report the request params, so an empty body reads as "failed " with a trailing
        // space.
        assertEquals("failed ", send("POST", stats, ""));
        // A server that takes the connection but never answers fails after the read timeout.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            assertEquals("failed z", send("POST", "http://127.0.0.1:" + silent.getLocalPort() + "/dlog/", "z"));
        }
        // Only POST is sent: a GET gets no callback at all.
        ReportRequestExcutor.asynReportSni(ctx, new ReportTask("GET", stats, "y", null), cb);
        // The test waits only 500 ms for a callback that is expected never to arrive.
        assertNull(results.poll(500, TimeUnit.MILLISECONDS));
    }
}
