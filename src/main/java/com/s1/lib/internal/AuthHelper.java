package com.s1.lib.internal;

import android.net.Uri;

import java.security.SecureRandom;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The Authorization header: S1 app_key="..", [token="..",] timestamp="..", nonce="..",
 * signature="..", where signature is the hex HMAC-SHA1, keyed by app_key + "&amp;" + token_secret
 * (empty without token), of method &amp; URL path &amp; timestamp &amp; nonce &amp; token.
 */
public final class AuthHelper {

    private static final SecureRandom random = new SecureRandom();

    /**
     * Signed with the app key only.
     */
    public static String buildAuthorizationHeader(String method, String path) {
        return header(method, path, false);
    }

    static String header(String method, String url, boolean withToken) {
        SdkContext state = SdkContext.getInstance();
        String appKey = state.getAppKey();
        // Token values come from the SdkContext state. If a value is missing, the token field is
        // left out and the secret counts as empty.
        String token = withToken ? (String) state.get("access_token") : null;
        String secret = withToken ? (String) state.get("token_secret") : null;
        // Seconds since the epoch, not milliseconds.
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        // 64 random bits as hex, up to 16 characters. This keeps two headers made in the same
        // second apart.
        String nonce = Long.toHexString(random.nextLong());
        String base = method + "&" + Uri.parse(url).getPath() + "&" + timestamp + "&" + nonce + "&"
                + (token == null ? "" : token);
        return "S1 app_key=\"" + appKey + "\"," + (token == null ? "" : " token=\"" + token + "\",")
                + " timestamp=\"" + timestamp + "\", nonce=\"" + nonce + "\", signature=\""
                + sign(appKey + "&" + (secret == null ? "" : secret), base) + "\"";
    }

    static String sign(String key, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            // Without a token secret the key is app_key + "&".
            mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(text.getBytes("UTF-8")))
                hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            // Checked failures are rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}
