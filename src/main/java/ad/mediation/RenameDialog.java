/*
 * Asks for a new name in a text field and reports the result through RenameListener. A click on
 * the confirm text or the close icon hides the soft keyboard, then calls onConfirm with the
 * trimmed input or calls onClose. The dialog does not dismiss itself, so the listener has to do
 * it.
 */
package ad.mediation;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bellevo.mulapp.dualspace.account.R;

/**
 * rename dialog.
 */

public class RenameDialog extends ScaledWidthDialog implements View.OnClickListener{

    private RenameListener listener;
    private EditText inputEditText;
    private TextView titleView;
    private ImageView closeView;
    private Context context;

    public RenameDialog(@NonNull Context context) {
        // The TextView stored as titleView has the id tv_confirm and acts as the confirm button.
        super(context, R.style.InputConfirmDialogStyle);
        this.context = context;
        setContentView(R.layout.dialog_rename_app);
        titleView = findViewById(R.id.tv_confirm);
        inputEditText = findViewById(R.id.edit_rename);
        closeView = findViewById(R.id.iv_close);
        titleView.setOnClickListener(this);
        closeView.setOnClickListener(this);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so the input has focus each time the dialog is shown.
        inputEditText.requestFocus();
    }

    private void hideKeyboard() {
        InputMethodManager inputMethodManager =
                (InputMethodManager)context.getSystemService( Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            // 2 is InputMethodManager.HIDE_NOT_ALWAYS.
            inputMethodManager.hideSoftInputFromWindow(
                    inputEditText.getWindowToken(), 2
            );
        }
    }

    /**
     * Puts the cursor after the last character; for example, "Notes" gives a selection index of 5.
     * The text must not be null, because length() is called on it.
     */
    public void setInputText(String text) {
        inputEditText.setText(text);
        inputEditText.setSelection(text.length());
    }

    public void setListener(RenameListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // Without a listener, clicks do nothing, not even hiding the keyboard.
        if (view == null || listener == null) {
            return;
        }
        hideKeyboard();
        if (view.getId() == R.id.iv_close) {
            listener.onClose();
        }else if (view.getId() == R.id.tv_confirm) {
            // Leading and trailing spaces are removed, so "  Mail " is reported as "Mail".
            listener.onConfirm(inputEditText.getText().toString().trim());
        }
    }

    public interface RenameListener {
        void onClose();
        void onConfirm(String text);
    }
}
