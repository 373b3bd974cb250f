package com.s1.lib.plugin.interfaces;

import android.content.Context;

/**
 * The "analysis" plugin: the ad-analysis service that is told of each start of the app.
 */
public interface AdAnalysisPluginInterface {

    /**
     * Called with the version text exactly as the caller passes it.
     */
    void analysisStartApp(Context context, String version);
}
