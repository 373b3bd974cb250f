package com.s1.lib.plugin.interfaces;

/**
 * What every plugin that the PluginManager holds is.
 */
public interface PluginInterface {
}
