package com.ixlavik.lib.plugin.interfaces;

/**
 * A payment plugin that can be switched off; disabled ones are skipped at app init.
 */
public interface PaymentInterface {

    /**
     * Checked at app init; returning false leaves this plugin out there.
     */
    boolean isEnabled();
}
