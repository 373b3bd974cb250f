/*
 * Checks that PermissionsResultAction stores each permission result and passes it to onGranted,
 * onDenied or onForbidden only after the main looper runs. Each callback appends to one shared
 * StringBuilder, so the test can see both the timing and the order of the calls.
 */
package com.brivovia.payment.sdk.permission;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PermissionsResultActionTest {
    @Test
    public void dispatchesGrantedDeniedAndForbidden() {
        final StringBuilder seen = new StringBuilder();
        PermissionsResultAction action = new PermissionsResultAction() {
            public void onResult(Bundle bundle) { }
            public void onGranted(String p) { seen.append("granted:").append(p).append(' '); }
            public void onDenied(String p) { seen.append("denied:").append(p).append(' '); }
            public void onForbidden(String p) { seen.append("forbidden:").append(p).append(' '); }
        };
        // The result codes 0, -1 and -2 map to granted, denied and forbidden, as the expected
        // string below shows.
        action.recordResult("a", 0);
        action.recordResult("b", -1);
        action.recordResult("c", -2);
        // Nothing has run yet because recordResult posts the callbacks instead of calling them
        // directly, so the main looper has to be idled first.
        assertEquals("", seen.toString());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("granted:a denied:b forbidden:c ", seen.toString());
        // getResult gives back the stored code as a string, so "c" reads back as "-2".
        assertEquals("-2", action.getResult("c"));
    }
}
