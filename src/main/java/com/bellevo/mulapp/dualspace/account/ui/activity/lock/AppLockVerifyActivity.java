package com.bellevo.mulapp.dualspace.account.ui.activity.lock;

/**
 * The app's verify screen.
 */
public class AppLockVerifyActivity extends BaseLockVerifyActivity {
}
