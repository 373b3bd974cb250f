/*
 * Receives the SDK's pay outcome for UcPay. Both paths set readyToPay back to true so another pay
 * can start. If a listener is set, each path then posts a PayNotifyTask: code 0 with "ok" on
 * success, or -1 with the SDK's message on error.
 */
package com.dorribex.jo.uc;

import com.brivovia.payment.sdk.Response;
import com.brivovia.payment.sdk.SDKCallbackListener;
import com.brivovia.payment.sdk.SDKError;

final class SdkPayCallback implements SDKCallbackListener {
    final UcPay outer;
    
    SdkPayCallback(UcPay outer){
        this.outer = outer;
    }

    @Override
    public final void onSuccessful(int method, Response response) {
        response.setMessage("00");
        
        outer.readyToPay = true;
        if (outer.payListener != null) {
            outer.activity.runOnUiThread(new PayNotifyTask(outer, 0, "ok"));
        }
    }

    @Override
    public final void onErrorResponse(SDKError error) {

        outer.readyToPay = true;
        if (outer.payListener != null) {
            outer.activity.runOnUiThread(new PayNotifyTask(outer, -1, error.getMessage()));
        }
    }
}
