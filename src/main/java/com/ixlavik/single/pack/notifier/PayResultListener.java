package com.ixlavik.single.pack.notifier;

import com.ixlavik.single.pack.entity.PayResult;

/**
 * 渠道支付结果.
 */
public interface PayResultListener {
    void onPayNotify(PayResult result);
}
