/*
 * Numeric-keypad lock screen. It collects digits up to the configured passwordLength and then,
 * after a short pause, checks them against pwdStatus. In STATUS_SET the entry is kept and the
 * fragment moves itself to STATUS_CONFIRM. In STATUS_CONFIRM a matching second entry is saved with
 * setHint. In STATUS_VERIFY the entry is compared with the stored hint. Any mismatch shows an
 * error and clears the pad after a second.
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
import com.bellevo.mulapp.dualspace.account.applock.view.numpad.LockNumberView;
import com.bellevo.mulapp.dualspace.account.util.PatternSerializer;

import java.util.LinkedList;
import java.util.List;

public class LockNumberFragment extends BaseLockFragment implements LockNumberView.NumPadListener {

    /**
     * Never grows beyond passwordLength, because onNumberSelected stops adding once the list is
     * full.
     */
    private List<Integer> inputDigits = new LinkedList<>();
    private LockNumberView numberPad;
    private String firstPassword;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        numberPad = (LockNumberView) LayoutInflater.from(getActivity())
                .inflate(R.layout.view_lock_number, null);
        numberPad.setTactileFeedbackEnabled(AppLockDataManager.getInstance().isSecondaryLockEnabled());
        numberPad.setOnNumPadListener(this);
        return numberPad;
    }

    @Override
    public void onNumberSelected(int number) {
        // The first digit of a fresh entry tells the host to clear any earlier message.
        if (inputDigits.size() == 0) {
            notifyReset();
        }
        if (inputDigits.size() < AppLockManager.getInstance().getConfig().passwordLength) {
            inputDigits.add(number);
        }
        // Once the entry is full, the pad is locked so no further taps arrive during the 200 ms
        // pause. For example, with passwordLength 4 the fourth tap locks the pad. The delayed
        // check runs only if the fragment is still attached.
        if (inputDigits.size() == AppLockManager.getInstance().getConfig().passwordLength) {
            numberPad.lock();
            numberPad.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isAdded()) {
                        checkInput();
                    }
                }
            }, 200);
        }
    }

    private void checkInput() {
        String newInput;
        switch (pwdStatus) {
            case STATUS_SET:
                // Keeps the first entry, then clears the list and unlocks the pad so that the
                // second entry starts empty. notifyStatus tells the host the screen now expects
                // confirmation.
                firstPassword = PatternSerializer.intListToString(inputDigits);
                inputDigits.clear();
                pwdStatus = STATUS_CONFIRM;
                notifyStatus();
                numberPad.unlockAndReset();
                break;
            case STATUS_CONFIRM:
                newInput = PatternSerializer.intListToString(inputDigits);
                // On a mismatch firstPassword is kept, so after the error clears the user retries
                // only the confirmation.
                if (TextUtils.equals(firstPassword, newInput)) {
                    AppLockDataManager.getInstance().setHint(firstPassword);
                    notifyFinished();
                } else {
                    showError(getString(R.string.number_password_do_not_match));
                }
                break;
            case STATUS_VERIFY:
                String savedHint = AppLockDataManager.getInstance().getHint();
                // Tries getHint first and falls back to the savedHint field when getHint is empty.
                if (TextUtils.isEmpty(savedHint)) {
                    savedHint = AppLockDataManager.getInstance().savedHint;
                }
                newInput = PatternSerializer.intListToString(inputDigits);
                firstPassword = newInput;
                if (TextUtils.equals(firstPassword, savedHint)) {
                    notifyFinished();
                } else {
                    showError(getString(R.string.number_password_do_not_match));
                }
                break;
        }
    }

    @Override
    public void onDeleteClicked() {
        // Deleting or clearing on an empty entry does nothing.
        if (inputDigits.size() > 0) {
            inputDigits.remove(inputDigits.size() - 1);
        }
    }

    @Override
    public void onClearClicked() {
        if (inputDigits.size() > 0) {
            inputDigits.clear();
        }
    }

    private void showError(String hint) {
        numberPad.lockWithError();
        // Any pending clear is removed before a new one is posted, so repeated errors restart the
        // 1000 ms wait instead of queuing two clears.
        numberPad.removeCallbacks(clearRunnable);
        numberPad.postDelayed(clearRunnable, 1000);
        notifyError(hint);
    }

    /**
     * Empties the entry, unlocks the pad and re-reports the current status. It does nothing if the
     * fragment has been detached meanwhile.
     */
    private Runnable clearRunnable = new Runnable() {
        @Override
        public void run() {
            if (isAdded()) {
                inputDigits.clear();
                numberPad.unlockAndReset();
                notifyStatus();
            }
        }
    };

    @Override
    public void onDetach() {
        super.onDetach();
        // Removes the pending clear so it cannot run after detach. The delayed check from
        // onNumberSelected is instead guarded by isAdded.
        numberPad.removeCallbacks(clearRunnable);
    }

    @Override
    protected int getLockType() {
        return 2;
    }
}
