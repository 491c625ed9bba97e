/*
 * Accepts the emailed recovery code. When the code matches the one that EmailInputFragment stored
 * in AppSettings, it applies the lock again through AppLockManager and closes the activity. The
 * keyboard is opened as soon as the view is created. Each completed entry is checked 200 ms later,
 * and a wrong code shows a toast and clears the input so it can be typed again.
 */
package com.bellevo.mulapp.dualspace.account.applock.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bellevo.mulapp.dualspace.account.R;
import com.bellevo.mulapp.dualspace.account.applock.AppLockDataManager;
import com.bellevo.mulapp.dualspace.account.applock.AppLockManager;
import com.bellevo.mulapp.dualspace.account.applock.view.VerifyCodeEditText;
import com.bellevo.mulapp.dualspace.account.ui.activity.lock.RetrievePwdActivity;
import com.bellevo.mulapp.dualspace.account.util.ToastUtil;

import ad.mediation.AppSettings;

public class VerifyCodeFragment extends Fragment implements VerifyCodeEditText.VerifyCodeListener {

    private VerifyCodeEditText codeInput;
    private static final int CODE_DELAY_MS = 1000;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_verify_email_code, null);
        codeInput = (VerifyCodeEditText) view.findViewById(R.id.edit_code);
        codeInput.setVerifyCodeActionListener(this);
        showKeyboard(getActivity());
        return view;
    }

    @Override
    public void onCodeComplete(final String code) {
        // The Handler posts to the looper of the thread that calls onCodeComplete, so the check
        // runs there 200 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.equals(AppSettings.getRetrieveEmailCode(), code)) {
                    // The activity is checked again because the screen may have been closed during
                    // the delay.
                    if (null != getActivity() && !getActivity().isFinishing()) {
                        boolean isFromOtherApp = false;
                        // Defaults to false unless the host is a RetrievePwdActivity, which then
                        // decides the value.
                        if (getActivity() instanceof RetrievePwdActivity) {
                            isFromOtherApp = ((RetrievePwdActivity) getActivity()).isFromOtherApp();
                        }
                        ToastUtil.show(getString(R.string.verify_success));
                        // Re-applies the lock type currently stored in AppLockDataManager before
                        // the activity finishes.
                        AppLockManager.getInstance().lock(getActivity(),
                                AppLockDataManager.getInstance().getLockType(), isFromOtherApp);
                        getActivity().finish();
                    }
                } else {
                    ToastUtil.show(getString(R.string.verify_code_not_match));
                    codeInput.clearCode();
                }
            }
        }, 200);
    }

    public void showKeyboard(Context context) {
        // toggleSoftInput flips the keyboard's visibility, which opens it when it is hidden.
        // Nothing happens if the service is unavailable.
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
