/*
 * A titleless, non-cancelable dialog whose single button forwards its click to a listener set by
 * the caller. The dialog never closes itself, so that listener must dismiss it.
 */
package ad.mediation;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.bellevo.mulapp.dualspace.account.R;

/**
 * Explains why the app needs storage access, with one button that goes on to the request.
 */
public class PermissionTipDialog extends Dialog {

    private View.OnClickListener buttonListener;

    public PermissionTipDialog(Context context) {
        super(context);
    }

    public void setOnButtonClickListener(View.OnClickListener listener) {
        buttonListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, or the window rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_permission_tip);
        setCancelable(false);
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read at click time, so it may be set after show. With none set,
                // the click does nothing.
                if (buttonListener != null) {
                    buttonListener.onClick(view);
                }
            }
        });
    }
}
