/*
 * Plain holder for the app lock state that LockSpUtil reads and writes as a single unit.
 */
package common;

/**
 * The app lock's saved state: the lock type (1 pattern, 2 PIN), the pattern, the PIN (kept as the
 * hint) and the switches.
 */
public class AppLockSetting {
    public int lockType;
    /**
     * Both strings start as "", which matches what LockSpUtil stores in place of null.
     */
    public String password = "";
    public String hint = "";
    public boolean autoLockEnabled;
    public boolean secondaryLockEnabled;
    public boolean hideEnabled;
}
