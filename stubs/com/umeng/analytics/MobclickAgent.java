// Stand-in for the Umeng SDK: each call is written to the log and nothing else.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    public enum EScenarioType {
        E_UM_NORMAL
    }

    public static void setScenarioType(Context context, EScenarioType type) {
        Log.i(TAG, "setScenarioType " + type);
    }

    public static void setCatchUncaughtExceptions(boolean enabled) {
        Log.i(TAG, "setCatchUncaughtExceptions " + enabled);
    }

    /**
     * This is only logged, whereas Umeng records session starts and ends from onResume and
     * onPause.
     */
    public static void onResume(Context context) {
        Log.i(TAG, "onResume " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        Log.i(TAG, "onPause " + context.getClass().getName());
    }

    public static void onEvent(Context context, String event) {
        Log.i(TAG, "onEvent " + event);
    }
}
