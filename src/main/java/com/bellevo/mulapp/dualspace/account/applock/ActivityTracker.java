/*
 * Keeps a process-wide list of weak references to activities, so they can be found or finished by
 * class name without keeping them in memory. AppLockActivityLifecycle adds verify activities when
 * they are created and removes activities when they are destroyed. AppLockManager calls
 * finishActivity to close the verify screen. Because the references are weak, collected activities
 * turn into cleared entries, which most of the walks prune as they pass.
 */
package com.bellevo.mulapp.dualspace.account.applock;

import android.app.Activity;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import ad.mediation.Logger;

public class ActivityTracker {
    /**
     * Cleared entries are removed by untrackActivity, hasActivity, finishActivity and
     * forceFinishAllActivities. finishAllActivities leaves them in place.
     */
    private static final List<WeakReference<Activity>> activities =
            Collections.synchronizedList(new ArrayList<WeakReference<Activity>>());
    /**
     * Class names that finishAllActivities leaves open.
     */
    private static final List<String> excludedActivityNames = new ArrayList<>(2);

    public static void trackActivity(Activity activity) {
        // Null and already-finishing activities are not tracked. Adding the same activity twice
        // creates two entries, and untrackActivity removes both.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        WeakReference<Activity> weakRef = new WeakReference<Activity>(activity);
        activities.add(weakRef);
    }

    public static void untrackActivity(Activity activity) {
        Iterator<WeakReference<Activity>> it = activities.iterator();
        while (it.hasNext()) {
            WeakReference<Activity> ref = it.next();
            Activity item = ref.get();
            // Compares by identity, so every entry for this activity is dropped, along with any
            // cleared entry found on the way.
            if (item == null || item == activity) {
                it.remove();
            }
        }
    }

    public static boolean hasActivity(String className) {
        Activity item = null;
        Iterator<WeakReference<Activity>> it = activities.iterator();
        while (it.hasNext()) {
            WeakReference<Activity> ref = it.next();
            item = ref.get();
            if (item == null) {
                it.remove();
                continue;
            }
            // Matches the full class name and ignores finishing instances, so a screen that is
            // already closing does not count as present.
            if (TextUtils.equals(item.getClass().getName(), className) && !item.isFinishing()) {
                return true;
            }
        }
        return false;
    }

    public static void finishActivity(String className) {
        Activity item = null;
        Iterator<WeakReference<Activity>> it = activities.iterator();
        while (it.hasNext()) {
            WeakReference<Activity> ref = it.next();
            item = ref.get();
            if (item == null) {
                it.remove();
                continue;
            }
            // Finishes every live match, not just the first one, and drops each match from the
            // list.
            if (TextUtils.equals(item.getClass().getName(), className) && !item.isFinishing()) {
                item.finish();
                it.remove();
            }
        }
    }

    public static void finishAllActivities() {
        if (activities.isEmpty()) {
            return;
        }
        Logger.info(AppLockActivityLifecycle.TAG, "finishAllActivity size " + activities.size());
        Activity item = null;
        Iterator<WeakReference<Activity>> it = activities.iterator();
        while (it.hasNext()) {
            WeakReference<Activity> ref = it.next();
            item = ref.get();
            // Cleared, excluded and already-finishing entries are skipped but stay in the list.
            // Only the activities finished here are removed.
            if (item == null) {
                continue;
            }
            if (excludedActivityNames.contains(item.getClass().getName())) {
                continue;
            }
            if (item.isFinishing()) {
                continue;
            }
            item.finish();
            it.remove();
        }
    }

    public static void forceFinishAllActivities() {
        if (activities.isEmpty()) {
            return;
        }
        Logger.warn(AppLockActivityLifecycle.TAG, "forceFinishAllActivity size " + activities.size());
        Activity item = null;
        Iterator<WeakReference<Activity>> it = activities.iterator();
        while (it.hasNext()) {
            WeakReference<Activity> ref = it.next();
            item = ref.get();
            // Finishes every live activity, whether or not it is excluded or already finishing,
            // and empties the list, cleared entries included.
            if (item != null) {
                item.finish();
            }
            it.remove();
        }
    }
}
