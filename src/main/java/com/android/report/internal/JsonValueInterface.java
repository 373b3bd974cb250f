package com.android.report.internal;

/**
 * Lets a value supply its own JSON form, which is written out without added quotes.
 */
public interface JsonValueInterface {
    /**
     * "Raw" field, which should be written without quotes around it. Used
     * for raw values other than {@link java.lang.String}s; mostly
     * numbers. Instances of {@link java.lang.String} are still expected to
     * be returned as Strings, caller will add surrounding quotes
     * and escaping as necessary.
     */
    public byte[] getEscapedJsonValue();
}
