/*
 * Holds the verify and create screen classes that AppLockManager's config supplies; the lock
 * launchers build their intents from these two fields.
 */
package com.bellevo.mulapp.dualspace.account.ui.activity.lock;

import android.app.Activity;

/**
 * The app's verify and create lock screens.
 */
public class LockActivityClasses {
    public final Class<? extends Activity> verifyActivity;
    public final Class<? extends Activity> createActivity;

    public LockActivityClasses(Class<? extends Activity> verifyActivity, Class<? extends Activity> createActivity) {
        this.verifyActivity = verifyActivity;
        this.createActivity = createActivity;
    }
}
