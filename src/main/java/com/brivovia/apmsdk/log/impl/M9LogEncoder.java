/*
 * Implements LogEncoder and adds no members of its own.
 */
package com.brivovia.apmsdk.log.impl;

import com.brivovia.apmsdk.log.LogEncoder;

public class M9LogEncoder implements LogEncoder {

}
