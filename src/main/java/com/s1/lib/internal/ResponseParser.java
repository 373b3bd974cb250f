package com.s1.lib.internal;

import com.google.gson.Gson;
import com.s1.lib.http.HttpResponse;

/**
 * Turns a reply into the asked bean (Gson), the reply text when no bean class is asked, or a
 * ServerError for a failed status or an unreadable reply.
 */
public class ResponseParser {

    private static final Gson gson = new Gson();

    private final HttpResponse response;

    public ResponseParser(HttpResponse response) {
        this.response = response;
    }

    public Object parse(Class<?> cls) {
        // Any 2xx counts as success, not just 200.
        if (response.statusCode >= 200 && response.statusCode < 300) {
            if (cls == null)
                return response.body;
            try {
                // Gson returns null for an empty body, so onSuccess can receive null.
                return gson.fromJson(response.body, cls);
            } catch (RuntimeException e) {
                return error(e.toString());
            }
        }
        try {
            ServerError err = gson.fromJson(response.body, ServerError.class);
            // Only a reply with err_detail counts as the server's own error. Anything else,
            // including status -1, becomes the status plus the raw body.
            if (err != null && err.err_detail != null)
                return err;
        } catch (RuntimeException e) {
            // not a JSON error reply
        }
        return error(response.body);
    }

    private ServerError error(String detail) {
        ServerError err = new ServerError();
        err.err_code = response.statusCode;
        err.err_detail = detail;
        return err;
    }
}
