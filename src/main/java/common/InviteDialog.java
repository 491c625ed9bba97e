/*
 * Asks the user to invite friends. The confirm button dismisses the dialog and calls the listener
 * passed in, and the cancel button only dismisses.
 */
package common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.bellevo.mulapp.dualspace.account.R;

/**
 * Asks the user to invite friends; the invite button shares the app.
 */
public class InviteDialog extends Dialog {

    public interface InviteListener {
        void onInviteClick();
    }

    /**
     * Called on confirm, so it must not be null when the button is tapped.
     */
    private final InviteListener listener;

    public InviteDialog(Context context, InviteListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or the window rejects the feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_invite);
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the callback, so it is closed whatever the
                // callback opens.
                dismiss();
                listener.onInviteClick();
            }
        });
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
