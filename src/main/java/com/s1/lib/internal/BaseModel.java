package com.s1.lib.internal;

/**
 * Base of the SDK's data beans.
 */
public class BaseModel {
}
