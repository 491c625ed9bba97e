/*
 * Finds the name of the running process by matching its pid against the ActivityManager's list of
 * running app processes.
 */
package com.bellevo.mulapp.framework.utils;

import android.app.ActivityManager;
import android.content.Context;

public class ProcessUtil {

    public static String getProcessName() {
        // Uses the context held by AppContextHolder, so that holder must be set before this call.
        return getProcessName(AppContextHolder.getContext());
    }

    /**
     * The name of this process among the running ones, or null when it is not listed.
     */
    public static String getProcessName(Context context) {
        int currentPID = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the pid identifies the process. The first entry with the same pid wins.
        for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
            if (processInfo.pid == currentPID) {
                return processInfo.processName;
            }
        }
        return null;
    }
}
