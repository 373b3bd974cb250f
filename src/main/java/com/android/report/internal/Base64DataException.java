package com.android.report.internal;

import java.io.IOException;

/**
 * Exception thrown when Base64 data is corrupt, either as a result of
 * transmission errors or incorrect encoding.
 */
public class Base64DataException extends IOException {

    /**
     * Constructor taking detailed error message.
     *
     * @param detailMessage the detailed error message
     */
    public Base64DataException(final String detailMessage) {
        // The message is passed straight to IOException, so callers can catch this as any other
        // I/O failure.
        super(detailMessage);
    }

}
