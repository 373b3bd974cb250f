package com.brivovia.apmsdk.log;

/**
 * Encodes log records before they are stored or sent.
 */
public interface LogEncoder {

}
