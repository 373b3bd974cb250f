package com.s1.lib.internal;

/**
 * Loader of a plugin's extra resources; the plugins hold one as it is handed to them.
 */
public class ResourceLoader {
}
