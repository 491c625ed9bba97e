/*
 * Dialog base whose onCreate fixes the window around the subclass content: it removes the title,
 * calls the subclass's no-argument onCreate, then stretches the window to full width, pins it to
 * the bottom and makes its background transparent.
 */
package ad.mediation;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * A full-width sheet at the bottom of the screen, with no title and a clear background.
 * Subclasses set their content in onCreate().
 */
public abstract class BaseShareDialog extends Dialog {

    /** Whether the dialog is to close when the activity pauses; set once a channel was picked. */
    public boolean dismissOnPause;

    public BaseShareDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // requestFeature must run before any content is set, so it comes before the subclass
        // onCreate, which sets the content.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        onCreate();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    protected abstract void onCreate();
}
