// Stand-in for the Mintegral SDK: its configuration, start and preload; each call is written to the log.
package com.mintegral.msdk;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class MIntegralSDK {

    private Map<String, String> config;

    public Map<String, String> getMTGConfigurationMap(String appId, String appKey) {
        Map<String, String> map = new HashMap<>();
        map.put("appId", appId);
        map.put("appKey", appKey);
        return map;
    }

    public void init(Map<String, String> configuration, Context context) {
        config = configuration;
        Log.i("Mintegral", "init " + configuration);
    }

    /**
     * Nothing is preloaded and the call is only logged, whereas Mintegral fetches the ads ahead.
     */
    public void preload(Map<String, Object> properties) {
        Log.i("Mintegral", "preload " + properties);
    }

    public boolean isInitialized() {
        return config != null;
    }
}
