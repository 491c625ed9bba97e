package com.bellevo.mulapp.dualspace.account.ui.activity.lock;

/**
 * The app's create screen.
 */
public class AppLockCreateActivity extends BaseLockCreateActivity {
}
