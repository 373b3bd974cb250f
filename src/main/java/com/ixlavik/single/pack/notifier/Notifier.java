package com.ixlavik.single.pack.notifier;

/**
 * The result of a channel function call.
 */
public interface Notifier {
    void onNotify(String message);

    /**
     * A failure is reported here, with code and text, instead of through onNotify.
     */
    void onError(int errorCode, String errorMsg);
}
