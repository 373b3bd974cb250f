package com.calbedex.v2.odr;

import android.content.Context;

import com.calbedex.v2.config.SDKConfig;
import com.calbedex.v2.odr.bean.ReportTask;
import com.calbedex.v2.odr.impl.ReportRequestExcutor;
import com.calbedex.v2.utils.LogUtil;

/**
 * Entry of the report requests: each goes on ReportRequestExcutor's pool and its result is logged.
 */
public class ODRAPI {

    /**
     * The one callback of all reports: it logs and never retries.
     */
    public static final ReportRequestExcutor.ReportResult RESULT_LOG = new ReportRequestExcutor.ReportResult() {
        public void onSuccess(ReportTask reportObj) {
            LogUtil.d(SDKConfig.TAG, "reported " + reportObj.getRequestParams());
        }

        public void onFailed(ReportTask reportObj) {
            LogUtil.e(SDKConfig.TAG, "report failed " + reportObj.getUrl() + " " + reportObj.getRequestParams());
        }
    };

    /**
     * @param isFlagData true for a logout record left from an earlier run
     */
    public static void submitReportTask(Context ctx, String method, String url, String data, boolean isFlagData) {
        // isFlagData only marks the log line; the request is the same either way.
        LogUtil.d(SDKConfig.TAG, "submit " + (isFlagData ? "flag data " : "") + data);
        // Reports submitted here carry no request head.
        ReportRequestExcutor.asynReportSni(ctx, new ReportTask(method, url, data, null), RESULT_LOG);
    }
}
