// Stand-in for the cloning engine's 32-bit plugin bridge; there is no plugin, so it has no tasks.
package com.elrozo.virtual.server.bit64;

import android.app.ActivityManager;

import java.util.ArrayList;
import java.util.List;

public class V32BitPluginHelper {
    public static List<ActivityManager.RunningTaskInfo> a(int maxNum) {
        return new ArrayList<>();
    }
}
