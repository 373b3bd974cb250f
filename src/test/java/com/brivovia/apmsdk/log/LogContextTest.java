/*
 * Checks the LogContext singleton under Robolectric. A dynamic proxy stands in for its system
 * access and returns the application context for getContext. The test asserts that the internal
 * log path is the files directory plus the current folder name. It also asserts that the external
 * path is null without storage permission and under the external files directory with it.
 */
package com.brivovia.apmsdk.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.brivovia.apmsdk.common.CommonVars;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
public class LogContextTest {
    @Test
    public void logPathsFollowFolderNameAndStoragePermission() {
        final Context context = RuntimeEnvironment.getApplication();
        LogContext.SystemProxy proxy = (LogContext.SystemProxy) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{LogContext.SystemProxy.class},
                (p, method, args) -> method.getName().equals("getContext") ? context : null);
        LogContext log = LogContext.getInstance();
        log.setSystemProxy(proxy);
        String files = context.getFilesDir().getAbsolutePath() + File.separator;
        assertEquals(files + LogContext.CORE_LOGS_FOLDER_NAME, log.getInternalLogPath());
        log.setLogFolderName("");
        // The expected path uses only the last folder name set, so the earlier "" does not stay in
        // it.
        log.setLogFolderName(LogContext.SHELL_LOGS_FOLDER_NAME);
        assertEquals(files + "shell_logs", log.getInternalLogPath());

        // HAS_STORAGE_PERMISSION is static, so the value set here outlasts this test.
        CommonVars.HAS_STORAGE_PERMISSION = false;
        assertNull(log.getExternalLogPath());
        CommonVars.HAS_STORAGE_PERMISSION = true;
        assertEquals(context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "shell_logs",
                log.getExternalLogPath());
    }
}
