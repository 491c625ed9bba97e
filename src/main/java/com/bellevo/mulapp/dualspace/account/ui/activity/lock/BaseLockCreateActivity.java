/*
 * Runs one lock set-up flow chosen by the mode extra: it shows a pattern or PIN fragment, and the
 * fragment reports back through the LockListener callbacks. onSuccess routes a verified old lock
 * to onVerified, which either finishes (disable) or shows the entry step for the new lock. A
 * confirmed new lock goes to onNewPasswordSet, which stores it and finishes with RESULT_OK. mode
 * stays fixed for the whole flow, and lockType can change once, when the type is switched.
 */
package com.bellevo.mulapp.dualspace.account.ui.activity.lock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.bellevo.mulapp.dualspace.account.R;
import com.bellevo.mulapp.dualspace.account.applock.ActivityTracker;
import com.bellevo.mulapp.dualspace.account.applock.AppLockDataManager;
import com.bellevo.mulapp.dualspace.account.applock.AppLockManager;
import com.bellevo.mulapp.dualspace.account.applock.fragment.BaseLockFragment;
import com.bellevo.mulapp.dualspace.account.applock.fragment.LockNumberFragment;
import com.bellevo.mulapp.dualspace.account.applock.fragment.LockPatternFragment;

import ad.mediation.LockListener;
import ad.mediation.StatisticsManager;
import common.LockSpUtil;

/**
 * Sets the lock up. Modes: 1 create a lock of the given type; 2 change the password (after the
 * old one); 3 change the type (after the old password); 4 turn the lock off (after the password).
 * A new pattern or PIN is entered twice; the fragments keep it.
 */
public abstract class BaseLockCreateActivity extends AppLockBaseActivity implements LockListener {

    public static final int MODE_CREATE = 1;
    public static final int MODE_MODIFY = 2;
    public static final int MODE_CHANGE_TYPE = 3;
    public static final int MODE_DISABLE = 4;
    private static final String EXTRA_LOCK_TYPE = "lock_type";
    private static final String EXTRA_MODE = "lock_mode";
    private static final String EXTRA_KILL_APP = "lock_kill_app";

    private int mode;
    private int lockType;
    private TextView hintView;

    /**
     * The intent targets the create screen class from AppLockManager's config rather than this
     * abstract class.
     */
    private static Intent intent(Activity activity) {
        return new Intent(activity, AppLockManager.getInstance().getConfig().activityClasses.createActivity);
    }

    /**
     * The caller picks the lock type here; start below always uses the stored type and also
     * carries the kill-app flag.
     */
    public static void startForResult(Activity activity, int lockType, int mode, int requestCode) {
        activity.startActivityForResult(intent(activity).putExtra(EXTRA_LOCK_TYPE, lockType).putExtra(EXTRA_MODE, mode), requestCode);
    }

    public static void start(Activity activity, int requestCode, int mode, boolean isKillApp) {
        activity.startActivityForResult(intent(activity).putExtra(EXTRA_MODE, mode)
                .putExtra(EXTRA_LOCK_TYPE, AppLockDataManager.getInstance().getLockType())
                .putExtra(EXTRA_KILL_APP, isKillApp), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_create);
        hintView = findViewById(R.id.tv_desc);
        // A missing mode means create, and a missing type means pattern.
        mode = getIntent().getIntExtra(EXTRA_MODE, MODE_CREATE);
        lockType = getIntent().getIntExtra(EXTRA_LOCK_TYPE, AppLockManager.LOCK_TYPE_PATTERN);
        // Only create skips verification. Every other mode first checks the stored lock, using the
        // stored type rather than the type extra.
        if (mode == MODE_CREATE) {
            showStep(lockType, BaseLockFragment.STATUS_SET);
        } else {
            showStep(AppLockDataManager.getInstance().getLockType(), BaseLockFragment.STATUS_VERIFY);
        }
    }

    private void showStep(int type, int status) {
        // Only LOCK_TYPE_PASSWORD gets the number fragment; every other value gets the pattern
        // fragment.
        BaseLockFragment fragment = type == AppLockManager.LOCK_TYPE_PASSWORD ? new LockNumberFragment() : new LockPatternFragment();
        fragment.setPasswordArguments(status, false);
        getFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        // Sets the hint for the new step at once, so it never shows the text left over from the
        // previous step.
        onStatusChanged(status);
    }

    @Override
    public void onSuccess(int pwdStatus, int type) {
        // A success with any other status, such as STATUS_SET, is ignored here.
        if (pwdStatus == BaseLockFragment.STATUS_VERIFY) {
            onVerified();
        } else if (pwdStatus == BaseLockFragment.STATUS_CONFIRM) {
            onNewPasswordSet(type);
        }
    }

    private void onVerified() {
        if (mode == MODE_DISABLE) {
            LockSpUtil.saveLockEnabled(false);
            StatisticsManager.getInstance().send(StatisticsManager.PasswordEvents.TYPE, StatisticsManager.PasswordEvents.PASSWORD_LOCK_OFF, false);
            // With the kill-app extra, every tracked activity is finished before this one returns
            // its result.
            if (getIntent().getBooleanExtra(EXTRA_KILL_APP, false)) {
                ActivityTracker.finishAllActivities();
            }
            setResult(RESULT_OK);
            finish();
        } else if (mode == MODE_CHANGE_TYPE) {
            // Picks the other type: a stored LOCK_TYPE_PASSWORD gives LOCK_TYPE_PATTERN, and any
            // other stored value gives LOCK_TYPE_PASSWORD.
            lockType = AppLockDataManager.getInstance().getLockType() == AppLockManager.LOCK_TYPE_PASSWORD
                    ? AppLockManager.LOCK_TYPE_PATTERN : AppLockManager.LOCK_TYPE_PASSWORD;
            showStep(lockType, BaseLockFragment.STATUS_SET);
        } else {
            // Modify keeps the type from the intent, so the new lock is entered the same way as
            // the old one.
            showStep(lockType, BaseLockFragment.STATUS_SET);
        }
    }

    private void onNewPasswordSet(int type) {
        AppLockDataManager data = AppLockDataManager.getInstance();
        // Only when the type changes is one stored field blanked: the password when the new type
        // is PASSWORD, the hint otherwise.
        if (mode == MODE_CHANGE_TYPE) {
            if (type == AppLockManager.LOCK_TYPE_PASSWORD) {
                data.setPassword("");
            } else {
                data.setHint("");
            }
        }
        // LockSpUtil's enabled flag and the data manager's enabled flag are separate; here the
        // first is set to true and the second to false.
        data.setLockType(type);
        LockSpUtil.saveLockEnabled(true);
        data.setLockEnabled(false);
        // Create reports SETTING_DONE; modify and change type both report CHANGE_PASSWORD.
        StatisticsManager.getInstance().send(StatisticsManager.PasswordEvents.TYPE,
                mode == MODE_CREATE ? StatisticsManager.PasswordEvents.SETTING_DONE : StatisticsManager.PasswordEvents.CHANGE_PASSWORD, false);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onFailure(int pwdStatus, int type, String hint) {
        // The fragment supplies the failure text; it stays until the next status change.
        hintView.setText(hint);
    }

    @Override
    public void onStatusChanged(int pwdStatus) {
        // STATUS_SET shows the new-lock prompt, STATUS_CONFIRM shows the repeat prompt, and any
        // other status shows the enter-password prompt.
        hintView.setText(pwdStatus == BaseLockFragment.STATUS_SET ? R.string.lock_draw_new
                : pwdStatus == BaseLockFragment.STATUS_CONFIRM ? R.string.lock_confirm : R.string.lock_enter_password);
    }

    /**
     * Nothing to undo on reset; the hint keeps its current text.
     */
    @Override
    public void onReset() {
    }
}
