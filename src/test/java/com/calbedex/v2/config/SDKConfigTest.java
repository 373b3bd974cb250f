/*
 * Checks how SDKConfig chooses its mode and server URL, and that an encrypted local config file
 * cannot move it away from mode 1. Both tests share SDKConfig's static fields, so each one first
 * sets a known mode with initMode.
 */
package com.calbedex.v2.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.calbedex.v2.utils.CryptUtils;
import com.calbedex.v2.utils.UDIDUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;

@RunWith(RobolectricTestRunner.class)
public class SDKConfigTest {
    /**
     * This is the stats URL expected for mode 1, on the loopback address.
     */
    private static final String STATS = "http://127.0.0.1:28765/dlog/";
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void modeSwitchFallsBackFromMinusOneAndKeepsUrlForUnknownMode() {
        SDKConfig.initMode(ctx, 2);
        assertEquals("http://sandbox.stats.example/", SDKConfig.getServerUrl());
        // Mode -1 is stored as 1, and the URL switches to the mode 1 stats URL.
        SDKConfig.initMode(ctx, -1);
        assertEquals(1, SDKConfig.CURRENT_MODE);
        assertEquals(STATS, SDKConfig.getServerUrl());
        // An unknown mode such as 7 is stored as given, but the URL keeps its previous value.
        SDKConfig.initMode(ctx, 7);
        assertEquals(7, SDKConfig.CURRENT_MODE);
        assertEquals(STATS, SDKConfig.getServerUrl());
    }

    @Test
    public void localConfigIsRefusedWithoutTheSignedConfigTool() throws Exception {
        SDKConfig.initMode(ctx, 2);
        SDKConfig.DEBUG_VERSION = false;
        // Even with no config file, checkConfigIgnoreServer sets mode 1 again and turns
        // DEBUG_VERSION back on.
        SDKConfig.checkConfigIgnoreServer(ctx);
        assertEquals(1, SDKConfig.CURRENT_MODE);
        assertTrue(SDKConfig.DEBUG_VERSION);

        // A well-formed config asking for the sandbox mode with logging off.
        File file = new File(SDKConfig.SDCARD_ROOT_DIR + SDKConfig.SDCARD_TRACK_DIR, "config.data");
        file.getParentFile().mkdirs();
        FileWriter writer = new FileWriter(file);
        // The file content is encrypted by CryptUtils keyed with the device UDID; the content asks
        // for mode 2 with debug off.
        writer.write(new CryptUtils(UDIDUtil.getUdid(ctx)).encrypt("{\"pf\":2,\"debug\":false}"));
        writer.close();
        SDKConfig.DEBUG_VERSION = false;
        try {
            SDKConfig.checkConfigIgnoreServer(ctx);
        } finally {
            // Deleting the file in finally stops it from affecting later tests, even if the check
            // throws.
            file.delete();
        }
        // The file's request is ignored: the mode, the debug flag and the URL all match the
        // no-file case.
        assertEquals(1, SDKConfig.CURRENT_MODE);
        assertTrue(SDKConfig.DEBUG_VERSION);
        assertEquals(STATS, SDKConfig.getServerUrl());
    }
}
