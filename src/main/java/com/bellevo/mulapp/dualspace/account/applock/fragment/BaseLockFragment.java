/*
 * Shared base for the lock-entry screens. It binds a hosting context that implements LockCallback
 * as the listener, and it reads the password status and skin flag from the fragment arguments
 * once, in onCreate. Its notify helpers forward success, failure, status changes and resets to
 * that host. Subclasses move pwdStatus through the STATUS_ values and supply getLockType, so
 * arguments must be set before the fragment is created.
 */
package com.bellevo.mulapp.dualspace.account.applock.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import common.LockCallback;
import ad.mediation.LockListener;

public abstract class BaseLockFragment extends Fragment {

    /**
     * The three values pwdStatus takes: setting a new secret, confirming it by entering it a
     * second time, and checking an entry against the stored one.
     */
    public static final int STATUS_SET = 1;
    public static final int STATUS_CONFIRM = 2;
    public static final int STATUS_VERIFY = 3;

    protected static final String KEY_PWD_STATUS = "key_pwd_status";
    protected static final String KEY_SUPPORT_SKIN = "key_support_skin";

    /**
     * From API 23 the framework calls this overload, so the listener is bound here. The Activity
     * overload below binds only on older versions, so binding happens once per attach.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onAttach(Context context) {
        super.onAttach(context);
        bindListener(context);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Before API 23 onAttach(Context) is not called
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            bindListener(activity);
        }
    }

    /**
     * Only a host implementing LockCallback becomes the listener. Otherwise listener stays null
     * and every notify method below does nothing.
     */
    protected void bindListener(Context context) {
        if (context instanceof LockCallback) {
            listener = (LockCallback) context;
        }
    }

    /**
     * Dropping the reference on detach keeps the fragment from calling into, or holding on to, an
     * activity it no longer belongs to.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (null != listener) {
            listener = null;
        }
    }

    protected LockCallback listener;
    /**
     * One of the STATUS_ values; it stays 0 when no arguments were supplied.
     */
    protected int pwdStatus;
    protected boolean supportSkin;

    /**
     * The values are read only once, in onCreate, so this must be called before the fragment is
     * added.
     */
    public void setPasswordArguments(int pwdStatus, boolean supportSkin) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_PWD_STATUS, pwdStatus);
        bundle.putBoolean(KEY_SUPPORT_SKIN, supportSkin);
        setArguments(bundle);
    }

    private void loadArguments() {
        Bundle bundle = this.getArguments();
        // Without arguments, pwdStatus stays 0, supportSkin stays false and no initial status is
        // reported.
        if (bundle == null) {
            return;
        }
        pwdStatus = bundle.getInt(KEY_PWD_STATUS);
        supportSkin = bundle.getBoolean(KEY_SUPPORT_SKIN);
        // onAttach runs before onCreate, so the host is already bound and hears the starting
        // status.
        notifyStatus();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadArguments();
    }

    protected void notifyFinished() {
        if (listener != null) {
            listener.onSuccess(pwdStatus, getLockType());
        }
    }

    /**
     * Status changes and resets reach the host only if it also implements LockListener. A plain
     * LockCallback host gets only success and failure.
     */
    protected void notifyStatus() {
        if (listener != null && listener instanceof LockListener) {
            ((LockListener) listener).onStatusChanged(pwdStatus);
        }
    }

    protected void notifyReset() {
        if (listener != null && listener instanceof LockListener) {
            ((LockListener) listener).onReset();
        }
    }

    protected void notifyError(String hint) {
        if (listener != null) {
            listener.onFailure(pwdStatus, getLockType(), hint);
        }
    }

    public int getPwdStatus() {
        return pwdStatus;
    }

    /**
     * Passed to the host with every success and failure, so the host can tell which kind of lock
     * produced the result.
     */
    protected abstract int getLockType();

    @Retention(RetentionPolicy.SOURCE)
    public @interface PasswordStatus {

    }

}
