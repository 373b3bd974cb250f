/*
 * Returns the device id from DeviceUtil, the same id that CalbeDexV2API puts into every event.
 */
package com.calbedex.v2.utils;

import android.content.Context;

import com.s1.lib.util.DeviceUtil;

public class UDIDUtil {

    /**
     * The SDK's device id.
     */
    public static String getUdid(Context context) {
        return DeviceUtil.getDeviceId(context);
    }
}
