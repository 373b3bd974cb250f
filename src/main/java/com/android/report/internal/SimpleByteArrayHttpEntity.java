/*
 * ByteArrayEntity subclass whose constructor only passes the given byte array to its superclass.
 */
package com.android.report.internal;

import org.apache.http.entity.ByteArrayEntity;

public class SimpleByteArrayHttpEntity extends ByteArrayEntity {
    public SimpleByteArrayHttpEntity(byte[] b) {
        super(b);
    }
}
