/*
 * Pattern lock screen built on LockPatternView. It tells the host to reset when a drawing starts,
 * and it handles each finished pattern according to pwdStatus. STATUS_SET keeps the first drawing
 * and switches to STATUS_CONFIRM. STATUS_CONFIRM saves the pattern with setPassword when both
 * drawings match. STATUS_VERIFY compares the drawing with the stored password. Errors show the
 * Wrong display mode, and the view resets after the configured wrongPatternDelay.
 */
package com.bellevo.mulapp.dualspace.account.applock.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.bellevo.mulapp.dualspace.account.R;
import com.bellevo.mulapp.dualspace.account.applock.AppLockDataManager;
import com.bellevo.mulapp.dualspace.account.applock.AppLockManager;
import com.bellevo.mulapp.dualspace.account.applock.view.pattern.LockPatternView;
import com.bellevo.mulapp.dualspace.account.util.PatternSerializer;

import java.util.List;

public class LockPatternFragment extends BaseLockFragment implements LockPatternView.PatternListener {

    private LockPatternView patternView;
    private String firstPattern;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // supportSkin was read from the arguments in onCreate, which runs before onCreateView.
        patternView = new LockPatternView(getActivity(), supportSkin);
        patternView.setTactileFeedbackEnabled(AppLockDataManager.getInstance().isSecondaryLockEnabled());
        patternView.setOnPatternListener(LockPatternFragment.this);
        return patternView;
    }

    @Override
    public void onPatternStart() {
        notifyReset();
    }

    @Override
    public void onPatternReset() {

    }

    @Override
    public void onPatternProgress(List<LockPatternView.Cell> pattern) {

    }

    @Override
    public void onPatternDetected(List<LockPatternView.Cell> pattern) {
        // Drawings shorter than four cells are rejected while setting or verifying. While
        // confirming they go on to the comparison instead.
        if (null == pattern || pattern.size() < 4) {
            if (pwdStatus != STATUS_CONFIRM) {
                showError(getString(R.string.draw_at_least_four_dots));
                return;
            }
        }

        switch (pwdStatus) {
            case STATUS_SET:
                // notifyFinished fires here with pwdStatus still STATUS_SET. Only after that does
                // the status switch to confirm and the view clear for the second drawing.
                firstPattern = PatternSerializer.patternToString(pattern);
                notifyFinished();
                pwdStatus = STATUS_CONFIRM;
                notifyStatus();
                patternView.reset();
                break;
            case STATUS_CONFIRM:
                String curPwd = PatternSerializer.patternToString(pattern);
                if (TextUtils.equals(firstPattern, curPwd)) {
                    AppLockDataManager.getInstance().setPassword(firstPattern);
                    notifyFinished();
                } else {
                    showError(getString(R.string.pattern_do_not_match));
                }
                break;
            case STATUS_VERIFY:
                firstPattern = PatternSerializer.patternToString(pattern);
                String savedGesture = AppLockDataManager.getInstance().getPassword();
                // Tries getPassword first and falls back to the savedPassword field when
                // getPassword is empty.
                if (TextUtils.isEmpty(savedGesture)) {
                    savedGesture = AppLockDataManager.getInstance().savedPassword;
                }
                if (TextUtils.equals(firstPattern, savedGesture)) {
                    notifyFinished();
                } else {
                    showError(getString(R.string.pattern_do_not_match));
                }
                break;
        }
    }

    private void showError(String hint) {
        // The host hears the error before the view turns red. The reset is rescheduled, so only
        // one reset is ever pending.
        notifyError(hint);
        patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
        patternView.removeCallbacks(resetRunnable);
        patternView.postDelayed(resetRunnable, AppLockManager.getInstance().getConfig().wrongPatternDelay);
    }

    /**
     * Clears only the drawing and leaves pwdStatus unchanged, so a failed confirmation is retried,
     * not restarted.
     */
    private Runnable resetRunnable = new Runnable() {
        @Override
        public void run() {
            patternView.reset();
        }
    };

    @Override
    public void onDetach() {
        super.onDetach();
        // Removes the pending reset so that it cannot run against the view after detach.
        patternView.removeCallbacks(resetRunnable);
    }

    @Override
    protected int getLockType() {
        return 1;
    }
}
