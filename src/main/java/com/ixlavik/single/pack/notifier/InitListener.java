package com.ixlavik.single.pack.notifier;

/**
 * The channel's init result.
 */
public interface InitListener {
    void onSuccess();

    /**
     * Whale passes code and message to the init listener's onFailed unchanged.
     */
    void onFailed(int code, String message);
}
