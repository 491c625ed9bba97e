/*
 * Carries lock-screen launch data between components: fromIntent builds params from a guarded
 * intent and a token, writeTo copies all four fields into another intent's extras, and readFrom
 * rebuilds them from such an intent. lockType and pwdType start at 0 until the caller sets them.
 */
package ad.mediation;

import android.content.Intent;
import android.os.Bundle;

/**
 * What a lock screen is opened for: the app (token) whose launch it guards, the intent that
 * launched it, the screen's lock type and the saved password type. It travels in the screen's
 * intent extras.
 */
public class LockLaunchParams {

    private static final String EXTRA_TOKEN = "lock_token";
    private static final String EXTRA_INTENT = "lock_intent";
    private static final String EXTRA_LOCK_TYPE = "lock_type";
    private static final String EXTRA_PWD_TYPE = "lock_pwd_type";

    public String token;
    public Intent intent;
    public int lockType;
    public int pwdType;

    public static LockLaunchParams fromIntent(Intent intent, String token) {
        LockLaunchParams params = new LockLaunchParams();
        params.intent = intent;
        params.token = token;
        return params;
    }

    public void writeTo(Intent target) {
        target.putExtra(EXTRA_TOKEN, token);
        // Stored as a Parcelable extra, which readFrom reads back with getParcelableExtra.
        target.putExtra(EXTRA_INTENT, intent);
        target.putExtra(EXTRA_LOCK_TYPE, lockType);
        target.putExtra(EXTRA_PWD_TYPE, pwdType);
    }

    public static LockLaunchParams readFrom(Intent source) {
        Bundle extras = source.getExtras();
        // A missing extra reads as null for both the intent and the token.
        LockLaunchParams params = fromIntent(source.getParcelableExtra(EXTRA_INTENT), source.getStringExtra(EXTRA_TOKEN));
        // Without any extras, lockType and pwdType stay 0; Bundle.getInt also gives 0 for an
        // absent key.
        if (extras != null) {
            params.lockType = extras.getInt(EXTRA_LOCK_TYPE);
            params.pwdType = extras.getInt(EXTRA_PWD_TYPE);
        }
        return params;
    }

    @Override
    public String toString() {
        return "LockLaunchParams{token=" + token + ", lockType=" + lockType + ", pwdType=" + pwdType + ", intent=" + intent + "}";
    }
}
