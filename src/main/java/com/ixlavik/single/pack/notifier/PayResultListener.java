package com.ixlavik.single.pack.notifier;

import com.ixlavik.single.pack.entity.PayResult;

/**
 * A channel payment's result.
 */
public interface PayResultListener {
    /**
     * Success and failure both arrive here; check result.code, where only 0 is success.
     */
    void onPayNotify(PayResult result);
}
