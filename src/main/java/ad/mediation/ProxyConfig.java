/*
 * Static holder of the proxy settings. applyConfig reads them from server JSON and persists the
 * raw JSON and the package, and loadCachedConfig replays that stored JSON at start.
 */
package ad.mediation;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ad-proxy settings from the server: whether ads go through the proxy app, its package and
 * its AdMob ids per scene. Kept in AppSettings.
 */
public class ProxyConfig {

    public static boolean useProxy;
    public static String pkg;
    public static String admobIdMain;
    public static String admobIdResume;
    public static String admobIdVapp;

    public static void applyConfig(JSONObject data) {
        useProxy = data.optBoolean("useProxy", false);
        // Absent keys become null, and an absent useProxy becomes false.
        pkg = data.optString("pkg", null);
        admobIdMain = data.optString("admobIdMain", null);
        admobIdResume = data.optString("admobIdResume", null);
        admobIdVapp = data.optString("admobIdVapp", null);
        AppSettings.setAdProxyConfigData(data.toString());
        AppSettings.setCurrentAdProxyPkgname(pkg);
    }

    public static void loadCachedConfig() {
        String data = AppSettings.getAdProxyConfigData();
        if (TextUtils.isEmpty(data)) {
            return;
        }
        try {
            // Replaying writes the same data back. Unparsable JSON is logged, and the fields keep
            // their previous values.
            applyConfig(new JSONObject(data));
        } catch (JSONException e) {
            Logger.error("ProxyConfig", e);
        }
    }
}
