package com.s1.lib.internal;

import android.content.Context;
import android.net.Uri;

import com.s1.lib.http.HttpRequest;
import com.s1.lib.http.RetryHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the SDK's requests. Request flags: FLAG_TOKEN (0x1) signs with the token pair too,
 * FLAG_API (0x100) makes the path relative to the setting server_url and signs the request with
 * the app key, FLAG_FORM (0x1000) sends the parameters of a non-GET request as a form body rather
 * than in the query. 257 = token-signed API call, 4352 = app-key-signed form call, 4353 = both.
 */
public final class ApiClient {

    static final int FLAG_TOKEN = 0x1;
    static final int FLAG_API = 0x100;
    static final int FLAG_FORM = 0x1000;

    public static Context getContext() {
        return SdkContext.getInstance().getContext();
    }

    public static final class RequestBuilder {

        /**
         * Defaults for a builder without setters: GET with a 15000 ms timeout.
         */
        private String method = "GET";
        private int flags;
        private long timeout = 15000L;
        private String url;
        private Map<String, ?> params;
        private RetryHandler retryHandler;
        /**
         * build() writes Authorization into this map. A second build() therefore reuses the first
         * signature, with its timestamp and nonce.
         */
        private final Map<String, String> headers = new HashMap<String, String>();

        /**
         * An absolute URL stays as it is; an API path (FLAG_API) is put under server_url.
         */
        public static String buildUrl(String path, int flags) {
            // An absolute URL passes through even with FLAG_API. Without FLAG_API a path is
            // returned unchanged.
            if ((flags & FLAG_API) == 0 || path.startsWith("http://") || path.startsWith("https://"))
                return path;
            return PluginConfig.getInstance().getValue("server_url") + path;
        }

        public void setMethod(String method) {
            this.method = method;
        }

        public void setFlags(int flags) {
            this.flags = flags;
        }

        public void setTimeout(long timeout) {
            this.timeout = timeout;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setParams(Map<String, ?> params) {
            this.params = params;
        }

        public void setRetryHandler(RetryHandler retryHandler) {
            this.retryHandler = retryHandler;
        }

        public void addHeader(String name, String value) {
            headers.put(name, value);
        }

        public HttpRequest build() {
            String query = null;
            if (params != null && !params.isEmpty()) {
                Uri.Builder encoder = new Uri.Builder();
                // Null values are dropped, not sent as "null". Other values go through
                // String.valueOf and are percent-encoded by Uri.Builder.
                for (Map.Entry<String, ?> p : params.entrySet())
                    if (p.getValue() != null)
                        encoder.appendQueryParameter(p.getKey(), String.valueOf(p.getValue()));
                query = encoder.build().getEncodedQuery();
            }
            // GET never sends a body, even with FLAG_FORM set.
            boolean form = (flags & FLAG_FORM) != 0 && !"GET".equals(method);
            String target = url;
            // A URL that already has a query gets "&". For example "a?x=1" with "y=2" gives
            // "a?x=1&y=2".
            if (query != null && !form)
                target = url + (url.contains("?") ? "&" : "?") + query;
            // Signed over url, without the appended query. A caller's own Authorization header is
            // kept unsigned.
            if ((flags & FLAG_API) != 0 && !headers.containsKey("Authorization"))
                headers.put("Authorization", AuthHelper.header(method, url, (flags & FLAG_TOKEN) != 0));
            // A form request with no parameters still sends an empty body rather than none.
            return new HttpRequest(method, target, form ? (query == null ? "" : query) : null, headers, timeout,
                    retryHandler);
        }
    }
}
