/*
 * Runnable posted to the UI thread that reports one payment result to UcPay's listener. The
 * PayResult carries the code, the message, the plugin's channel id and the product id read from
 * UcPay at run time.
 */
package com.dorribex.jo.uc;

import com.ixlavik.single.pack.entity.PayResult;

final class PayNotifyTask implements Runnable {
    final UcPay outer;
    final int code;
    final String message;
    
    PayNotifyTask(UcPay outer, int code, String  message){
        this.outer=outer;
        this.code=code;
        this.message=message;
    }

    @Override
    public final void run() {
        outer.payListener.onPayNotify(new PayResult(code, message, outer.productId, UcPlugin.channelId, 1));
    }
}
