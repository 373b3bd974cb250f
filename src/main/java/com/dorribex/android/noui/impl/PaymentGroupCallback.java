/*
 * Stores the payment group a request reports into the plugin's playerGroup field. A successful
 * reply is parsed from JSON text, and a failed one leaves an empty PlayerGroup, so the field is
 * set on either outcome.
 */
package com.dorribex.android.noui.impl;

import android.util.Log;

import com.dorribex.android.noui.bean.PlayerGroup;
import com.google.gson.Gson;
import com.s1.lib.config.SdkConfig;
import com.s1.lib.internal.RequestCallback;
import com.s1.lib.internal.ServerError;

final class PaymentGroupCallback implements RequestCallback {

    final UserLoginPlugin plugin;

    PaymentGroupCallback(UserLoginPlugin plugin1) {
        this.plugin = plugin1;
    }

    @Override
    public final void onSuccess(Object result) {
        // The request asks for no bean, so the reply comes as text.
        plugin.playerGroup = new Gson().fromJson((String) result, PlayerGroup.class);
    }

    @Override
    public final void onError(ServerError error) {
        // A fresh, empty PlayerGroup replaces any earlier group, so after an error playerGroup
        // holds an object rather than the old value.
        plugin.playerGroup = new PlayerGroup();
        if (SdkConfig.DEBUG)
            Log.e("LD_UserLoginPlugin", "Get payment group error." + error);
    }
}
