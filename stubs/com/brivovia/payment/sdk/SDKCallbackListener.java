// Stand-in for the UC billing SDK (a billing service, not rebuilt): the listener the SDK answers.
package com.brivovia.payment.sdk;

public interface SDKCallbackListener {
    void onSuccessful(int method, Response response);

    void onErrorResponse(SDKError error);
}
