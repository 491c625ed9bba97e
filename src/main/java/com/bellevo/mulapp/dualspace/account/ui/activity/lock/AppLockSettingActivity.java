/*
 * Ties each row of the lock settings layout to stored lock state: the lock switch to LockSpUtil,
 * fingerprint and vibration to AppLockDataManager, and the icon row to AppSettings and
 * AppIconManager. Changing the password or the type, and turning the lock off, go through
 * AppLockManager, which opens the lock screens. This screen reads the lock flag again in onResume
 * to show what those screens left behind.
 */
package com.bellevo.mulapp.dualspace.account.ui.activity.lock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.bellevo.mulapp.dualspace.account.R;
import com.bellevo.mulapp.dualspace.account.applock.AppIconManager;
import com.bellevo.mulapp.dualspace.account.applock.AppLockDataManager;
import com.bellevo.mulapp.dualspace.account.applock.AppLockManager;
import com.bellevo.mulapp.dualspace.account.ui.widget.ItemSettingSwitcher;

import ad.mediation.AppLockMonitor;
import ad.mediation.AppSettings;
import ad.mediation.StatisticsManager;
import common.LockSpUtil;

/**
 * The lock's settings: the lock switch, changing the password or its type, fingerprint, key
 * vibration and the launcher icon (hidden when the server's config says so).
 */
public class AppLockSettingActivity extends AppLockBaseActivity {

    /**
     * Both request codes only mark which screen was started; this activity has no
     * onActivityResult, so onResume picks up the outcome instead.
     */
    private static final int REQUEST_CHANGE = 1;
    private static final int REQUEST_DISABLE = 2;

    private ItemSettingSwitcher lockSwitch;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, AppLockSettingActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_setting);
        setupToolbar(true, getString(R.string.password_lock));
        final AppLockDataManager data = AppLockDataManager.getInstance();
        lockSwitch = findViewById(R.id.item_lock_switch);
        lockSwitch.setSwitchAuto(false);
        // Turning on saves the flag and checks the switch at once. Turning off saves nothing here:
        // it opens the password screen, and the switch follows the saved flag when onResume runs
        // again.
        lockSwitch.setOnSwitchListener((view, checked) -> {
            if (checked) {
                LockSpUtil.saveLockEnabled(true);
                lockSwitch.setChecked(true);
                StatisticsManager.getInstance().send(StatisticsManager.PasswordEvents.TYPE, StatisticsManager.PasswordEvents.PASSWORD_LOCK_OPEN, false);
            } else {
                AppLockManager.getInstance().startLockDisable(this, REQUEST_DISABLE, false);
            }
        });
        // Changing the password passes the stored lock type, so the verify step and the new entry
        // use the kind of lock already in place.
        findViewById(R.id.item_change_password).setOnClickListener(v ->
                AppLockManager.getInstance().startModifyLock(this, data.getLockType(), REQUEST_CHANGE));
        findViewById(R.id.item_change_type).setOnClickListener(v ->
                AppLockManager.getInstance().startLockChange(this, REQUEST_CHANGE));
        ItemSettingSwitcher fingerprint = findViewById(R.id.item_fingerprint);
        // The fingerprint row is hidden when the monitor reports no fingerprint support, but its
        // listener is still set.
        fingerprint.setVisibility(AppLockMonitor.getInstance().isFingerprintAvailable() ? View.VISIBLE : View.GONE);
        fingerprint.setChecked(data.isAutoLockEnabled());
        fingerprint.setOnSwitchListener((view, checked) -> {
            data.setAutoLockEnabled(checked);
            StatisticsManager.getInstance().send(StatisticsManager.PasswordEvents.TYPE, checked
                    ? StatisticsManager.PasswordEvents.FINGERPRINT_ON : StatisticsManager.PasswordEvents.FINGERPRINT_OFF, false);
        });
        ItemSettingSwitcher vibration = findViewById(R.id.item_vibration);
        // The vibration row reads and writes AppLockDataManager's secondary-lock setting.
        vibration.setChecked(data.isSecondaryLockEnabled());
        vibration.setOnSwitchListener((view, checked) -> data.setSecondaryLockEnabled(checked));
        ItemSettingSwitcher icon = findViewById(R.id.item_app_icon);
        icon.setVisibility(AppSettings.isHideAppLockSwitch() ? View.GONE : View.VISIBLE);
        // The icon row is checked when a replacement icon alias is stored; toggling it calls
        // switchIcon with the opposite value, so checking it passes false.
        icon.setChecked(!TextUtils.isEmpty(AppSettings.getReplaceAppIconAlias()));
        icon.setOnSwitchListener((view, checked) -> AppIconManager.getInstance().switchIcon(!checked));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after the disable screen returns, so a lock turned off there shows as off, and a
        // cancelled disable shows as on again.
        lockSwitch.setChecked(LockSpUtil.isLockEnabled());
    }
}
