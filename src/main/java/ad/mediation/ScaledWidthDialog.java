/*
 * Dialog that sets its window width to a fixed fraction of the default display's width each time
 * it is shown.
 */
package ad.mediation;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

import com.bellevo.mulapp.dualspace.account.R;

/**
 * 支持按比例调整宽度的Dialog
 *
 */
public class ScaledWidthDialog extends Dialog {

    public static final float WIDTH_RATIO = 0.8F;

    public ScaledWidthDialog(@NonNull Context context) {
        super(context, R.style.dialog);
    }

    public ScaledWidthDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Reads the display width and writes the scaled width into the window attributes. With a
     * 1080-pixel display and ratio 0.8, the width becomes 864 pixels, truncated by the int cast.
     * It does nothing if the window service or the window is missing.
     */
    protected void applyWidthRatio(@FloatRange(from = 0.5D, to = 0.9F) float ratio) {
        WindowManager fmanager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        if (fmanager == null) {
            return;
        }
        Display d = fmanager.getDefaultDisplay();
        Window window = getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = (int) (d.getWidth() * ratio);
        window.setAttributes(params);
    }

    @Override
    public void show() {
        // The width is applied after super.show() on every call, so each showing gets the scaled
        // width.
        super.show();
        applyWidthRatio(WIDTH_RATIO);
    }
}
