/*
 * Lets the user pick pattern or PIN, with the VIP check in choose. Non-VIP users are logged and
 * sent to the free-trial screen. VIP users start the create flow for result, and onActivityResult
 * moves them on to the lock settings screen once a lock is made.
 */
package com.bellevo.mulapp.dualspace.account.ui.activity.lock;

import android.content.Intent;
import android.os.Bundle;

import com.bellevo.mulapp.dualspace.account.R;
import com.bellevo.mulapp.dualspace.account.applock.AppLockManager;
import com.bellevo.mulapp.dualspace.account.ui.activity.FreeTrialActivity;
import com.bellevo.mulapp.framework.utils.AppContextHolder;

import ad.mediation.PayManager;
import ad.mediation.StatisticsManager;

/**
 * Picks the kind of lock to create, pattern or PIN; the lock is a VIP feature.
 */
public class SelectLockTypeActivity extends AppLockBaseActivity {

    /**
     * The only request code this screen uses, matched in onActivityResult.
     */
    private static final int REQUEST_CREATE = 1;

    public static void launch() {
        // Started from the application context, so NEW_TASK is required.
        AppContextHolder.getContext().startActivity(new Intent(AppContextHolder.getContext(), SelectLockTypeActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_lock_type);
        setupToolbar(true, getString(R.string.password_lock));
        findViewById(R.id.btn_pattern).setOnClickListener(v -> choose(AppLockManager.LOCK_TYPE_PATTERN));
        findViewById(R.id.btn_pin).setOnClickListener(v -> choose(AppLockManager.LOCK_TYPE_PASSWORD));
    }

    private void choose(int lockType) {
        boolean pattern = lockType == AppLockManager.LOCK_TYPE_PATTERN;
        // Without VIP, no lock flow starts; the trial screen opens with the "password_lock"
        // source, and this screen stays open underneath.
        if (!PayManager.getInstance().isVipPurchased()) {
            StatisticsManager.getInstance().send(StatisticsManager.PasswordEvents.TYPE, pattern
                    ? StatisticsManager.PasswordEvents.NOT_VIP_CHOOSE_PATTERN : StatisticsManager.PasswordEvents.NOT_VIP_CHOOSE_PIN, false);
            FreeTrialActivity.startWithSource("password_lock");
            return;
        }
        StatisticsManager.getInstance().send(StatisticsManager.PasswordEvents.TYPE, pattern
                ? StatisticsManager.PasswordEvents.CHOOSE_PATTERN : StatisticsManager.PasswordEvents.CHOOSE_PIN, false);
        // The same request code comes back through onActivityResult when the create screen
        // finishes.
        AppLockManager.getInstance().startCreateLock(this, lockType, REQUEST_CREATE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful create moves on; a cancel leaves the user here to choose again.
        if (requestCode == REQUEST_CREATE && resultCode == RESULT_OK) {
            AppLockSettingActivity.start(this);
            finish();
        }
    }
}
