package com.s1.lib.internal;

import android.content.Context;

/**
 * Creates the token requests (see ApiRequest for the types).
 */
public final class RequestFactory {

    /**
     * type is not checked here. See ApiRequest for the values.
     */
    public static ApiRequest create(Context ctx, int type) {
        return new ApiRequest(ctx, type);
    }
}
