/*
 * A titleless, non-cancelable dialog that routes clicks on its Start button and its Terms and
 * Privacy links through one onClick to a StartGuideListener. The dialog never dismisses itself, so
 * the listener's handlers must close it.
 */
package ad.mediation;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.bellevo.mulapp.dualspace.account.R;

/**
 * The welcome dialog of the first start: a Start button and the Terms and Privacy links.
 */
public class StartGuideDialog extends Dialog implements View.OnClickListener {

    public interface StartGuideListener {
        void onStartClick();

        void onTermsOfServiceClick();

        void onPrivacyPolicyClick();
    }

    private StartGuideListener listener;

    public StartGuideDialog(Context context) {
        super(context);
    }

    public void setStartGuideListener(StartGuideListener startGuideListener) {
        listener = startGuideListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_start_guide);
        setCancelable(false);
        // All three views share this object as their click handler and are told apart by id in
        // onClick.
        findViewById(R.id.btn_start).setOnClickListener(this);
        findViewById(R.id.tv_terms).setOnClickListener(this);
        findViewById(R.id.tv_privacy).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Without a listener every click is ignored, and since back cannot cancel the dialog, it
        // stays up.
        if (listener == null) {
            return;
        }
        if (view.getId() == R.id.btn_start) {
            listener.onStartClick();
        } else if (view.getId() == R.id.tv_terms) {
            listener.onTermsOfServiceClick();
        } else if (view.getId() == R.id.tv_privacy) {
            listener.onPrivacyPolicyClick();
        }
    }
}
