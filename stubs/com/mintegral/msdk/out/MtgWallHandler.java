// Stand-in for the Mintegral SDK: the app wall; starting it only writes to the log.
package com.mintegral.msdk.out;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class MtgWallHandler {

    private final Map<String, Object> properties;

    public MtgWallHandler(Map<String, Object> properties, Context context) {
        this.properties = properties;
    }

    public static Map<String, Object> getWallProperties(String unitId) {
        Map<String, Object> map = new HashMap<>();
        map.put("unit_id", unitId);
        return map;
    }

    public void startWall() {
        // This only logs, whereas Mintegral opens its app wall screen.
        Log.i("Mintegral", "startWall " + properties);
    }
}
