/*
 * A lock fragment's host, told the password status and lock type after each entry.
 */
package common;

/**
 * The host of a lock fragment: told when an entry is right or wrong.
 */
public interface LockCallback {
    void onSuccess(int pwdStatus, int lockType);

    void onFailure(int pwdStatus, int lockType, String hint);
}
