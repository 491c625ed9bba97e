/*
 * Base activity that tracks whether it has been destroyed and, on every resume, calls
 * AppLockManager.lockForIntent with fixed arguments.
 */
package com.bellevo.mulapp.dualspace.account.base;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.elrozo.virtual.client.hook.delegate.a_2;
import com.bellevo.mulapp.dualspace.account.applock.AppLockManager;

public class BaseActivity extends FragmentActivity {

    public static final boolean DEBUG = false;

    /**标识是否已经被销毁*/
    private boolean destroyed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, so it runs ahead of the framework's own creation steps.
        a_2.a(this);
        super.onCreate(savedInstanceState);
        destroyed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        reportAppActive();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    /**
     * Lets subclasses avoid showing dialogs after teardown; it is true only once onDestroy has
     * run.
     */
    public boolean wasDestroyed() {
        return destroyed;
    }

    private void reportAppActive() {
        AppLockManager.lockForIntent(null, "com.alphab", null);
    }
}
