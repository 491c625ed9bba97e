/*
 * Holds the app-lock settings in memory as one AppLockSetting and writes each change through
 * LockSpUtil. loadSetting reads the settings once and falls back to a new default object if
 * reading fails. getLockSetting loads lazily, but most getters and setters use lockSetting
 * directly, so loadSetting (called from AppLockManager.init) must run first. isLockActive combines
 * the stored lock switch, the per-type switch in AppSettings and whether a password or hint
 * exists.
 */
package com.bellevo.mulapp.dualspace.account.applock;

import android.text.TextUtils;

import common.AppLockSetting;
import ad.mediation.AppSettings;
import common.LockSpUtil;
import ad.mediation.Logger;

public class AppLockDataManager {
    private AppLockSetting lockSetting;

    /**
     * resetLockSetting fills savedHint and savedPassword with the hint and password just before it
     * clears them.
     */
    public String savedHint;
    public String savedPassword;

    private AppLockDataManager() {
    }

    public static AppLockDataManager getInstance() {
        return AppLockDataManager.InstanceHolder.INSTANCE;
    }

    public void loadSetting() {
        if (lockSetting == null) {
            // Reads storage only when nothing is held in memory, so a second call keeps the
            // existing object.
            lockSetting = LockSpUtil.getAppLockSetting();
        }
        if (lockSetting == null) {
            Logger.warn("AppLockDataMgr", "LockSpUtil.getAppLockSetting() failure");
            lockSetting = new AppLockSetting();
        }
    }

    public void setLockEnabled(boolean lockEnabled) {
        // Writes the per-type switch only while the stored lock switch is on. Otherwise the call
        // changes nothing.
        if (LockSpUtil.isLockEnabled()) {
            AppSettings.setCurrentLockTypeEnabled(lockEnabled);
        }
    }

    public void setLockSetting(AppLockSetting lockSetting) {
        if (lockSetting == null) {
            return;
        }
        this.lockSetting = lockSetting;
        LockSpUtil.saveAppLockSetting(lockSetting);
    }

    public AppLockSetting getLockSetting() {
        if (lockSetting == null) {
            loadSetting();
        }
        return lockSetting;
    }

    public void setLockType(int type) {
        lockSetting.lockType = type;
        LockSpUtil.saveLockType(type);
    }

    public int getLockType() {
        return lockSetting.lockType;
    }

    public void setPassword(String password) {
        lockSetting.password = password;
        LockSpUtil.savePassword(password);
    }

    public void setHint(String hint) {
        lockSetting.hint = hint;
        LockSpUtil.saveHint(hint);
    }

    public String getPassword() {
        return lockSetting == null ? "" : lockSetting.password;
    }

    public boolean hasLock() {
        // Either a non-empty password or a non-empty hint counts as having a lock.
        return !TextUtils.isEmpty(getPassword())
                || !TextUtils.isEmpty(getHint());
    }

    /**
     * 开关打开，且密码非空
     */
    public boolean isLockActive() {
        if (!LockSpUtil.isLockEnabled()) {
            return false;
        }
        if (!AppSettings.isCurrentLockTypeEnabled()) {
            return false;
        }
        return hasLock();
    }

    public void resetLockSetting() {
        Logger.warn("AppLockDataMgr", "====clear app lock setting====");
        // The hint and password are copied before setHint and setPassword clear them, so the
        // copies keep the old values.
        AppSettings.setLockTimeType(1);
        savedHint = getHint();
        savedPassword = getPassword();
        setHint("");
        setPassword("");
        // After the lock switch is stored as off, setLockEnabled writes nothing until the switch
        // is on again.
        LockSpUtil.saveLockEnabled(false);
        AppSettings.setRetrieveEmail("");
        setAutoLockEnabled(false);
    }

    public String getHint() {
        return lockSetting == null ? "" : lockSetting.hint;
    }

    public void setAutoLockEnabled(boolean enabled) {
        lockSetting.autoLockEnabled = enabled;
        LockSpUtil.saveAutoLock(enabled);
    }

    public boolean isAutoLockEnabled() {
        return lockSetting.autoLockEnabled;
    }

    public void setSecondaryLockEnabled(boolean enabled) {
        lockSetting.secondaryLockEnabled = enabled;
        LockSpUtil.saveSecondaryLock(enabled);
    }

    public boolean isSecondaryLockEnabled() {
        return lockSetting.secondaryLockEnabled;
    }

    public void setHideEnabled(boolean enabled) {
        lockSetting.hideEnabled = enabled;
        LockSpUtil.saveHide(enabled);
    }

    public boolean isHideEnabled() {
        return lockSetting.hideEnabled;
    }

    private static class InstanceHolder {
        static final AppLockDataManager INSTANCE = new AppLockDataManager();
    }
}
