package com.ixlavik.single.pack.notifier;

/**
 * Marker interface with no methods.
 */
public interface LogoutListener {
}
