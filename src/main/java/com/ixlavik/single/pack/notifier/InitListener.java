package com.ixlavik.single.pack.notifier;

/**
 * 渠道初始化结果.
 */
public interface InitListener {
    void onSuccess();

    void onFailed(int code, String message);
}
