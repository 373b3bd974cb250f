/*
 * Holds one report request with its fields fixed at construction. ODRAPI and CrashFlowHandler
 * build these, and ODRAPI's result logger reads back the body and url.
 */
package com.calbedex.v2.odr.bean;

/**
 * One report request: method, url, body and request head (JSON, or null for none).
 */
public class ReportTask {

    private final String method;
    private final String url;
    private final String requestParams;
    /**
     * Both shown callers pass null here, so their requests carry no head.
     */
    private final String requestHead;

    public ReportTask(String method, String url, String requestParams, String requestHead) {
        this.method = method;
        this.url = url;
        this.requestParams = requestParams;
        this.requestHead = requestHead;
    }

    public String getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public String getRequestParams() {
        return requestParams;
    }

    public String getRequestHead() {
        return requestHead;
    }
}
