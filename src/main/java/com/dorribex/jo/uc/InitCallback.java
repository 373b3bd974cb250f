/*
 * Adapts the payment SDK's init callback to the plugin's InitListener. UcPlugin.init passes an
 * instance to SDKCore.initSDK; success becomes onSuccess, and an SDK error is forwarded with its
 * own code and message.
 */
package com.dorribex.jo.uc;

import com.ixlavik.single.pack.notifier.InitListener;
import com.brivovia.payment.sdk.Response;
import com.brivovia.payment.sdk.SDKCallbackListener;
import com.brivovia.payment.sdk.SDKError;

final class InitCallback implements SDKCallbackListener {
    final UcPlugin plugin;
    final InitListener listener;
    
    InitCallback(UcPlugin plugin, InitListener listener) {
        this.plugin = plugin;
        this.listener = listener;
    }

    @Override
    public final void onSuccessful(int method, Response response) {
        listener.onSuccess();
    }

    @Override
    public final void onErrorResponse(SDKError error) {
        listener.onFailed(error.getCode(), error.getMessage());
    }
}
