package com.s1.common.data;

import java.util.HashMap;

/**
 * The result content a plugin hands to its PluginResultHandler: named values.
 */
public class ResultMap extends HashMap<String, Object> {
}
