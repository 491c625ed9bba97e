/*
 * Reads and writes the app lock state in the lock file through PrefUtils. Each field uses the key
 * named in its getter line, and the matching save method uses that same key, so saving a setting
 * and reading it back returns the same values. The lock on/off flag is kept separately from
 * AppLockSetting.
 */
package common;

import com.bellevo.mulapp.dualspace.account.util.pref.PrefUtils;

import ad.mediation.AppSettings;

/**
 * The app lock's state in the lock file, under the keys that AppSettings names.
 */
public class LockSpUtil {

    /**
     * Fixed once, when the class loads.
     */
    private static final String FILE = AppSettings.lockInnerConfigFileName;

    public static AppLockSetting getAppLockSetting() {
        AppLockSetting setting = new AppLockSetting();
        // A type that was never saved reads as 0, which is neither the pattern (1) nor the PIN
        // (2).
        setting.lockType = PrefUtils.getInt(AppSettings.currentPwdTypeKey, 0, FILE);
        setting.password = PrefUtils.getString(AppSettings.patternPwdKey, "", FILE);
        setting.hint = PrefUtils.getString(AppSettings.numberPwdKey, "", FILE);
        setting.autoLockEnabled = PrefUtils.getBoolean(AppSettings.isOpenFingerprintKey, false, FILE);
        setting.secondaryLockEnabled = PrefUtils.getBoolean(AppSettings.vibrationKey, false, FILE);
        setting.hideEnabled = PrefUtils.getBoolean(AppSettings.remindNewAppKey, false, FILE);
        return setting;
    }

    /**
     * Writes every field through its own save method, under the same keys getAppLockSetting reads.
     * The on/off flag is not touched.
     */
    public static void saveAppLockSetting(AppLockSetting setting) {
        saveLockType(setting.lockType);
        savePassword(setting.password);
        saveHint(setting.hint);
        saveAutoLock(setting.autoLockEnabled);
        saveSecondaryLock(setting.secondaryLockEnabled);
        saveHide(setting.hideEnabled);
    }

    public static void saveLockType(int type) {
        PrefUtils.putInt(AppSettings.currentPwdTypeKey, type, FILE);
    }

    public static void savePassword(String password) {
        // Null is stored as "", the same default the getter uses.
        PrefUtils.putString(AppSettings.patternPwdKey, password == null ? "" : password, FILE);
    }

    public static void saveHint(String hint) {
        PrefUtils.putString(AppSettings.numberPwdKey, hint == null ? "" : hint, FILE);
    }

    public static boolean isLockEnabled() {
        // Read and written only through isLockEnabled and saveLockEnabled, never through
        // AppLockSetting.
        return PrefUtils.getBoolean(AppSettings.openStatusKey, false, FILE);
    }

    public static void saveLockEnabled(boolean enabled) {
        PrefUtils.putBoolean(AppSettings.openStatusKey, enabled, FILE);
    }

    public static void saveAutoLock(boolean enabled) {
        PrefUtils.putBoolean(AppSettings.isOpenFingerprintKey, enabled, FILE);
    }

    public static void saveSecondaryLock(boolean enabled) {
        PrefUtils.putBoolean(AppSettings.vibrationKey, enabled, FILE);
    }

    public static void saveHide(boolean enabled) {
        PrefUtils.putBoolean(AppSettings.remindNewAppKey, enabled, FILE);
    }
}
