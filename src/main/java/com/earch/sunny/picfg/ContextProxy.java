/*
 * Tracks the app's resumed activity through lifecycle callbacks that the first call to
 * createActivityProxy registers. The two static fields are shared across all callers. Because
 * tracking starts with that first call, an activity already resumed before it is not seen until
 * its next resume, so the first call can return null.
 */
package com.earch.sunny.picfg;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * The activity that is in front, for adapters that need one to show an ad.
 */
public class ContextProxy {

    /**
     * Written by the lifecycle callbacks on the main thread, and read in createActivityProxy.
     */
    private static Activity current;
    /**
     * Ensures the callbacks are registered only once, whatever application later calls pass.
     */
    private static boolean tracking;

    /** The resumed activity of the app, or null; tracking starts with the first call. */
    public static synchronized Activity createActivityProxy(Application application) {
        if (!tracking) {
            tracking = true;
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    // The newest resumed activity replaces any earlier one.
                    current = activity;
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    // Only the same activity clears the field, so a pause never wipes out an
                    // activity that resumed later.
                    if (current == activity) {
                        current = null;
                    }
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }
            });
        }
        return current;
    }
}
