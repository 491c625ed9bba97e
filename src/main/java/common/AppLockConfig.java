/*
 * Holds the app lock's display settings: which screens to use, the PIN length and dot count, and
 * the delay for a wrong pattern.
 */
package common;

import com.bellevo.mulapp.dualspace.account.ui.activity.lock.LockActivityClasses;

/**
 * How the app lock looks and behaves: its screens, the PIN length (as many dots), and how long a
 * wrong pattern stays shown.
 */
public class AppLockConfig {
    public LockActivityClasses activityClasses;
    public int passwordLength = 4;
    /**
     * The dots show the PIN length, so this should move together with passwordLength; both default
     * to 4.
     */
    public int dotCount = 4;
    public long wrongPatternDelay = 1000;
}
