/*
 * Shows the fragment that checks the stored lock and reports the outcome to AppLockManager with
 * notifyResult. The launch parameters travel in the intent: launch writes them with writeTo, and
 * onCreate reads them back with readFrom. Each screen ends in exactly one notifyResult call before
 * finish, true on success and false on back.
 */
package com.bellevo.mulapp.dualspace.account.ui.activity.lock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.bellevo.mulapp.dualspace.account.R;
import com.bellevo.mulapp.dualspace.account.applock.ActivityTracker;
import com.bellevo.mulapp.dualspace.account.applock.AppLockDataManager;
import com.bellevo.mulapp.dualspace.account.applock.AppLockManager;
import com.bellevo.mulapp.dualspace.account.applock.fragment.BaseLockFragment;
import com.bellevo.mulapp.dualspace.account.applock.fragment.LockNumberFragment;
import com.bellevo.mulapp.dualspace.account.applock.fragment.LockPatternFragment;

import ad.mediation.LockLaunchParams;
import ad.mediation.LockListener;
import ad.mediation.StatisticsManager;

/**
 * The lock's verify screen: the saved pattern or PIN must be entered. Success disarms the lock
 * until the next screen-off and tells the caller; back goes home and tells it the lock held.
 */
public abstract class BaseLockVerifyActivity extends AppLockBaseActivity implements LockListener {

    protected LockLaunchParams params;
    private TextView hintView;

    /** Opens the app's verify screen for params, unless one is open already. */
    public static void launch(Context context, LockLaunchParams params) {
        Class<?> verify = AppLockManager.getInstance().getConfig().activityClasses.verifyActivity;
        // Returns early while a verify screen is already tracked, so repeated launch calls never
        // stack screens.
        if (ActivityTracker.hasActivity(verify.getName())) {
            return;
        }
        // NEW_TASK lets any Context start the screen, including one that is not an activity.
        Intent intent = new Intent(context, verify).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        params.writeTo(intent);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_verify);
        params = LockLaunchParams.readFrom(getIntent());
        hintView = findViewById(R.id.tv_desc);
        // The retrieve screen counts as coming from another app whenever params.token differs from
        // this package name.
        findViewById(R.id.tv_forget).setOnClickListener(v -> RetrievePwdActivity.start(this,
                !TextUtils.equals(params.token, getPackageName())));
        // The fragment follows params.pwdType, not the stored type: LOCK_TYPE_PASSWORD gives the
        // number fragment, and anything else the pattern fragment.
        BaseLockFragment fragment = params.pwdType == AppLockManager.LOCK_TYPE_PASSWORD
                ? new LockNumberFragment() : new LockPatternFragment();
        fragment.setPasswordArguments(BaseLockFragment.STATUS_VERIFY, false);
        getFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        StatisticsManager.getInstance().send(StatisticsManager.PasswordEvents.TYPE, "show", false);
    }

    @Override
    public void onSuccess(int pwdStatus, int lockType) {
        // The lock is marked as no longer enabled before the caller is told, so code that reacts
        // to notifyResult already sees the new state.
        AppLockDataManager.getInstance().setLockEnabled(false);
        AppLockManager.getInstance().notifyResult(true);
        finish();
    }

    @Override
    public void onFailure(int pwdStatus, int lockType, String hint) {
        hintView.setText(hint);
    }

    @Override
    public void onStatusChanged(int pwdStatus) {
        hintView.setText(R.string.lock_enter_password);
    }

    @Override
    public void onReset() {
        hintView.setText(R.string.lock_enter_password);
    }

    @Override
    public void onBackPressed() {
        // Sends the user home instead of back into the guarded screen, then reports failure.
        startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        AppLockManager.getInstance().notifyResult(false);
        finish();
    }
}
