/*
 * Subclass of RequestParams that adds no fields or behavior of its own.
 */
package com.android.report.internal;

public class DSRequestParams extends RequestParams {

}
