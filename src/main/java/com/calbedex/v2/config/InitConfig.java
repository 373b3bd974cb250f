package com.calbedex.v2.config;

import com.calbedex.v2.utils.LogUtil;

import org.json.JSONObject;

/**
 * The decrypted local config of the config tool, a JSON object: pf (mode) and debug (log on).
 * What it lacks stays at the defaults, the official mode with logging on.
 */
public class InitConfig {

    public int pf = -1;

    public boolean debug = true;

    /**
     * Text that is not JSON keeps both defaults; a missing field, or one of the wrong type, keeps
     * its default through opt*.
     */
    public InitConfig(String config) {
        try {
            JSONObject json = new JSONObject(config);
            pf = json.optInt("pf", pf);
            debug = json.optBoolean("debug", debug);
        } catch (Exception e) {
            LogUtil.e(SDKConfig.TAG, "bad local config", e);
        }
    }
}
