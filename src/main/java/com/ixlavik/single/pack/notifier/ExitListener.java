/*
 * Marker interface without methods; Whale.ExitCallback extends it so it can go to the channel's
 * exit.
 */
package com.ixlavik.single.pack.notifier;

public interface ExitListener {
}
