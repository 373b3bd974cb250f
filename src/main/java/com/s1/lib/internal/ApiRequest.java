/*
 * Collects the parameters of one token request and adds the channel id and device id at send time.
 * It posts them to account/access_token through HttpHelper and hands the returned token pair, or
 * the ServerError, to the callback.
 */
package com.s1.lib.internal;

import android.content.Context;

import com.s1.lib.util.DeviceUtil;

import java.util.HashMap;

/**
 * A token request (account/access_token) of one type: 0 login name + password, 4 device
 * (guest), 15 OAuth (app_key, access_token, open_id). The token pair goes to the callback on the
 * main thread.
 */
public class ApiRequest {

    public interface Callback {

        void onSuccess(String token, String secret);

        void onFail(ServerError error);
    }

    static final class Token {
        String access_token;
        String token_secret;
    }

    private final Context context;
    private final HashMap<String, Object> params = new HashMap<String, Object>();
    private Callback callback;

    ApiRequest(Context ctx, int type) {
        context = ctx;
        // The type is stored boxed and turned into text by String.valueOf when the builder encodes
        // the parameters.
        params.put("type", type);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void addParam(String name, Object value) {
        params.put(name, value);
    }

    public void send() {
        // These are put at send time, so they replace any addParam values with the same names.
        params.put("channel_id", SdkContext.getInstance().getChannelId());
        params.put("device_identifier", DeviceUtil.getDeviceId(context));
        // 4352 is FLAG_API | FLAG_FORM: the parameters go in the form body, and the Authorization
        // header is signed with the app key only, without a token.
        HttpHelper.request("POST", "account/access_token", params, 4352, Token.class, new RequestCallback() {
            @Override
            public void onSuccess(Object result) {
                Token token = (Token) result;
                // setCallback must come before the reply arrives, because this runs on the main
                // thread and calls the callback without a null check.
                callback.onSuccess(token.access_token, token.token_secret);
            }

            @Override
            public void onError(ServerError error) {
                callback.onFail(error);
            }
        });
    }
}
