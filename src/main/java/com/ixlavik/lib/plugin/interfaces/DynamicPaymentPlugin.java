package com.ixlavik.lib.plugin.interfaces;

import android.app.Activity;

import com.s1.lib.plugin.PluginResultHandler;

import java.util.Map;

/**
 * A payment method written by the game and handed in through Ixlavik.registerPaymentPlugin. It
 * pays the given order and answers OK or ERROR through the handler.
 */
public interface DynamicPaymentPlugin {

    /**
     * Returns nothing; the result comes only through handler, which may be answered after pay
     * returns.
     */
    void pay(Activity activity, Map<String, Object> order, PluginResultHandler handler);
}
