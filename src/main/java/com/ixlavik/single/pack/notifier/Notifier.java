package com.ixlavik.single.pack.notifier;

/**
 * 渠道功能调用的结果通知.
 */
public interface Notifier {
    void onNotify(String message);

    void onError(int errorCode, String errorMsg);
}
