/*
 * A dialog with no title, built from dialog_update, whose two buttons pass their clicks to
 * listeners the caller sets. It never dismisses itself, so a listener must close it if that is
 * wanted.
 */
package common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.bellevo.mulapp.dualspace.account.R;

/**
 * Tells of a newer version: update now, or later.
 */
public class UpdateDialog extends Dialog {

    /**
     * Either listener may stay null, and a tap on its button then does nothing.
     */
    private View.OnClickListener cancelListener;
    private View.OnClickListener confirmListener;

    /** The style is the dialog theme; 0 for the default. */
    public UpdateDialog(Context context, int style) {
        super(context, style);
    }

    public void setCancelListener(View.OnClickListener listener) {
        cancelListener = listener;
    }

    public void setConfirmListener(View.OnClickListener listener) {
        confirmListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, because Android rejects window features requested
        // after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_update);
        // The wrappers read the fields when a click happens, so a listener set after onCreate
        // still takes effect.
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cancelListener != null) {
                    cancelListener.onClick(view);
                }
            }
        });
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (confirmListener != null) {
                    confirmListener.onClick(view);
                }
            }
        });
    }
}
