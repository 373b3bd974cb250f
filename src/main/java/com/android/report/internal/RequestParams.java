package com.android.report.internal;

/**
 * Base type of the report request parameters.
 */
public class RequestParams {

}
