/*
 * Reports a crash before the process ends. It builds a "Crash" event from CalbeDexV2API.newEvent,
 * passes it through the device-start field check, adds the crash text and formats it with toLine.
 * It then hands the event straight to ReportRequestExcutor with ODRAPI's logging result and waits
 * on the result.
 */
package com.calbedex.v2.handler;

import android.content.Context;

import com.calbedex.v2.CalbeDexV2API;
import com.calbedex.v2.config.SDKConfig;
import com.calbedex.v2.error.isEmptyHandler;
import com.calbedex.v2.odr.ODRAPI;
import com.calbedex.v2.odr.bean.ReportTask;
import com.calbedex.v2.odr.impl.ReportRequestExcutor;
import com.calbedex.v2.utils.LogUtil;

import java.util.LinkedHashMap;
import java.util.concurrent.TimeUnit;

public class CrashFlowHandler {

    /**
     * Reports the crash text with the device fields, and waits for the report (at most 5 s), as the
     * process ends right after.
     */
    public static void doCrash(Context ctx, String text) {
        LinkedHashMap<String, Object> data = isEmptyHandler.DeviceStartIsEmpty(CalbeDexV2API.newEvent(ctx, "Crash"));
        // Null means the check refused the event for a missing field, so nothing is sent.
        if (data == null) {
            return;
        }
        data.put("CrashText", text);
        String url = SDKConfig.getServerUrl();
        String line = CalbeDexV2API.toLine(data);
        try {
            // The get call caps the wait at five seconds, so a slow server cannot hold up the
            // exiting process longer than that.
            ReportRequestExcutor.requestData(ctx, new ReportTask("POST", url, line, null), url, "POST", line,
                    ODRAPI.RESULT_LOG).get(5, TimeUnit.SECONDS);
        } catch (Exception e) {
            // A timeout or a send error is only logged, so it does not throw out of the crash
            // path.
            LogUtil.e(SDKConfig.TAG, "crash report not sent", e);
        }
    }
}
