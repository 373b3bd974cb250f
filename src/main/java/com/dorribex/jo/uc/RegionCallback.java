/*
 * Handles the reply to the region lookup started by UcPlugin.changeUrl. On success it parses the
 * body as JSON, stores its "region" value, and resets the config mode and the SDK mode so the new
 * region takes effect. It then passes the raw body to the notifier. On a server error it forwards
 * the error code and the error text. The notifier may be null, and both paths check it.
 */
package com.dorribex.jo.uc;

import android.content.Context;
import android.util.Log;

import com.calbedex.v2.config.SDKConfig;
import com.ixlavik.android.Ixlavik;
import com.ixlavik.single.pack.notifier.Notifier;
import com.s1.lib.config.RegionSettings;
import com.s1.lib.config.SdkConfig;
import com.s1.lib.internal.RequestCallback;
import com.s1.lib.internal.ServerError;

import org.json.JSONException;
import org.json.JSONObject;

final class RegionCallback implements RequestCallback {
    final UcPlugin plugin;
    final Context context;
    final Notifier notifier;
    
    RegionCallback(UcPlugin plugin, Context context, Notifier notifier) {
        this.plugin=plugin;
        this.context=context;
        this.notifier=notifier;
    }

    @Override
    public final void onSuccess(Object obj) {
        try {
            JSONObject jsonObject = new JSONObject(obj.toString());
            // A missing "region" key throws JSONException, which skips saving and the mode reset.
            // The notifier below still receives the raw body.
            String region = (String) jsonObject.get("region");
            Log.d("UcPlugin", "region: " + region);
            RegionSettings.saveRegion(region, context);

            // The mode is set to -1 in SdkConfig and SDKConfig, and only after the region has
            // been saved, so Skynet init sees the new region.
            SdkConfig.setMode(-1);
            
            SDKConfig.initMode(context, -1);
            Ixlavik.initSkynetMode(context);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (notifier != null) {
            notifier.onNotify(obj.toString());
        }
    }

    @Override
    public final void onError(ServerError error) {
        if (notifier != null) {
            notifier.onError(error.err_code, error.toString());
        }
    }
}
