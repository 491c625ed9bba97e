/*
 * Turns the app lock back on when the screen goes off. On ACTION_SCREEN_OFF it sets the per-type
 * lock switch to true, so after AppLockManager.lock(Activity, ...) has turned it off, the next
 * screen-off makes the lock apply again.
 */
package com.bellevo.mulapp.dualspace.account.applock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

public class BoastEventReceiver extends BroadcastReceiver {
    private static final String TAG = "BoastEventReceiver";

    private static final String REASON_LOCK = "lock";
    private static final String REASON_HOME_KEY = "homekey";
    private static final String REASON_RECENT_APPS = "recentapps";
    private static final String REASON_KEY = "reason";
    public static final int REQUEST_CODE = 200;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(TAG, "onReceive: action: " + intent.getAction());
        // Other actions are only logged.
        if (TextUtils.equals(Intent.ACTION_SCREEN_OFF, intent.getAction())) {
            AppLockDataManager.getInstance().setLockEnabled(true);
        }
    }
}
