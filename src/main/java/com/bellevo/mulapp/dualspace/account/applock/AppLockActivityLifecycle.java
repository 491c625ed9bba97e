/*
 * Application lifecycle callbacks that feed ActivityTracker. Only AppLockVerifyActivity instances
 * are tracked when they are created, while every destroyed activity is passed to untrackActivity,
 * which also prunes cleared references. The other callbacks do nothing.
 */
package com.bellevo.mulapp.dualspace.account.applock;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.bellevo.mulapp.dualspace.account.ui.activity.lock.AppLockVerifyActivity;

import ad.mediation.Logger;

public class AppLockActivityLifecycle implements Application.ActivityLifecycleCallbacks {
    public static final String TAG = "ActivityLifecycle";

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Compares exact class names, so a subclass of the verify activity is not tracked.
        if (AppLockVerifyActivity.class.getName().equals(activity.getClass().getName())) {
            ActivityTracker.trackActivity(activity);
        }
        Logger.info(TAG, "onActivityCreated " + activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Runs for every activity. For an activity that was never tracked it only removes cleared
        // entries.
        ActivityTracker.untrackActivity(activity);
        Logger.warn(TAG, "onActivityDestroyed " + activity);
    }
}
