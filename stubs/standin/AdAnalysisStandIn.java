package standin;

import android.content.Context;

import com.s1.lib.plugin.Plugin;
import com.s1.lib.plugin.interfaces.AdAnalysisPluginInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ad-analysis service behind the "analysis" plugin: it keeps the app starts
 * (package and version) it is told of.
 */
public class AdAnalysisStandIn extends Plugin implements AdAnalysisPluginInterface {

    public static final List<String> starts = new ArrayList<String>();

    @Override
    public void analysisStartApp(Context context, String version) {
        starts.add(context.getPackageName() + " " + version);
    }
}
