/*
 * Collects the address used to recover the lock password, mails a random six-digit code to it and
 * then hands over to VerifyCodeFragment. An address already stored in AppSettings is shown
 * read-only. Otherwise the confirm button follows whether the field holds non-blank text. The
 * button and the keyboard Done action both go through submitEmail, which validates and stores the
 * address and then calls sendVerifyCode. The code is stored only after a send succeeds, so the
 * verify screen always compares against the last code actually mailed.
 */
package com.bellevo.mulapp.dualspace.account.applock.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bellevo.mulapp.dualspace.account.R;
import com.bellevo.mulapp.dualspace.account.ad.AdConfigHelper;
import com.bellevo.mulapp.dualspace.account.ui.widget.EmailAutoCompleteTextView;
import com.bellevo.mulapp.dualspace.account.util.EmailValidator;
import com.bellevo.mulapp.dualspace.account.util.ToastUtil;

import java.security.SecureRandom;
import java.util.Random;

import ad.mediation.AppSettings;
import common.LoadingDialog;
import ad.mediation.StatusCallback;

public class EmailInputFragment extends Fragment implements View.OnClickListener {

    public static final int TYPE_EMAIL = 1;

    private EmailAutoCompleteTextView emailInput;
    private Button confirmButton;
    private String email;
    private EmailValidator emailValidator;
    private LoadingDialog progressDialog;
    /**
     * Time in milliseconds of the last successful send. It is 0 until the first send and lasts
     * only as long as this fragment instance.
     */
    private long lastSendTime;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_input_email, null);
        bindViews(view);
        return view;
    }

    private void bindViews(View view) {
        emailInput = (EmailAutoCompleteTextView) view.findViewById(R.id.edit_email);
        confirmButton = (Button) view.findViewById(R.id.btn_confirm);
        email = AppSettings.getRetrieveEmail();
        // A stored address is reused as it is. The field is disabled, no watcher or editor
        // listener is attached, and the button is enabled at once, so the user can only resend to
        // that address.
        if (!TextUtils.isEmpty(email)) {
            emailInput.setText(email);
            emailInput.setEnabled(false);
            // Posted so that the dismissal runs after setText, because setting text on an
            // auto-complete view can open its suggestion list.
            emailInput.post(new Runnable() {
                @Override
                public void run() {
                    emailInput.dismissDropDown();
                }
            });
            confirmButton.setEnabled(true);
        } else {
            emailInput.setEnabled(true);
            emailInput.addTextChangedListener(new EmailTextWatcher());
            emailInput.setOnEditorActionListener(editorActionListener);
            confirmButton.setEnabled(false);
        }
        confirmButton.setOnClickListener(this);
    }

    private TextView.OnEditorActionListener editorActionListener =
            new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
                    // Done submits exactly like the button and returning true consumes the action.
                    // Any other IME action falls through to the default handling.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        submitEmail();
                        return true;
                    }
                    return false;
                }
            };

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.btn_confirm:
                submitEmail();
                break;
        }
    }

    private void submitEmail() {
        // The text is trimmed before it is validated and stored, so surrounding spaces never reach
        // AppSettings.
        email = emailInput.getText().toString().trim();
        // The address is stored before the mail is sent, so it is kept even if sending fails, and
        // the screen then opens read-only.
        if (isValidEmail(email)) {
            // store email
            AppSettings.setRetrieveEmail(email);
            // send verify code
            sendVerifyCode();
        } else {
            ToastUtil.show(getString(R.string.please_enter_valid_email));
        }
    }

    private void sendVerifyCode() {
        final long now = System.currentTimeMillis();
        // Counts whole elapsed minutes, rounded down, so "<= 1" covers anything under 120000 ms.
        // At 90000 ms after a send the value is 1, so no mail goes out and the previous code stays
        // valid. At 130000 ms the value is 2 and a new code is sent. While lastSendTime is still
        // 0, the elapsed time is huge, so the first submit always sends.
        final long minute = (now - lastSendTime) / (60 * 1000);
        if (minute <= 1) {
            showVerifyFragment();
            return;
        }
        final String code = generateCode();
        showProgress();
        AdConfigHelper.sendPasswdEmail(email, code, new StatusCallback() {
            @Override
            public void onSuccess() {
                // The screen may have been left while the mail was being sent.
                if (!isAdded()) {
                    return;
                }
                dismissProgress();
                ToastUtil.show(getString(R.string.send_email_success));
                // Records the time of the request, not of the reply, and only on success, so a
                // failed attempt can be retried at once.
                lastSendTime = now;
                // store verify code
                AppSettings.setRetrieveEmailCode(code);
                showVerifyFragment();
            }

            @Override
            public void onFailure() {
                if (!isAdded()) {
                    return;
                }
                dismissProgress();
                ToastUtil.show(getString(R.string.send_email_failure));
            }
        });
    }

    /**
     * Builds six characters, each a digit 0-9 from SecureRandom. Leading zeros are kept because
     * the digits are appended as text, as in "047312".
     */
    private String generateCode() {
        StringBuilder builder = new StringBuilder();
        Random random = new SecureRandom();
        for (int i = 0; i < 6; i++) {
            builder.append(random.nextInt(10));
        }
        return builder.toString();
    }

    private void showVerifyFragment() {
        FragmentTransaction fragmentManager = getFragmentManager().beginTransaction();
        // Replacing the container and adding the transaction to the back stack lets Back return to
        // this screen.
        fragmentManager.replace(R.id.container, new VerifyCodeFragment());
        fragmentManager.addToBackStack(null);
        fragmentManager.commit();
    }

    private class EmailTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            String input = emailInput.getText().toString();
            // Text made only of whitespace counts as empty and keeps the button disabled.
            if (TextUtils.isEmpty(input) || TextUtils.isEmpty(input.trim())) {
                confirmButton.setEnabled(false);
            } else {
                confirmButton.setEnabled(true);
            }
        }
    }

    /**
     * Validate email
     */
    public boolean isValidEmail(String email) {
        if (TextUtils.isEmpty(email)) {
            return false;
        }
        // The validator is created on first use and then reused.
        if (emailValidator == null) {
            emailValidator = new EmailValidator();
        }
        return emailValidator.validate(email);
    }

    public void showProgress() {
        // One dialog is kept per fragment, and show is skipped while it is already visible, so
        // repeated submits do not stack dialogs.
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(getActivity());
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
