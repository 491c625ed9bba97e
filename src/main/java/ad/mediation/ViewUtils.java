/*
 * Static pass-throughs to View.generateViewId and View.setBackground, adding nothing to either
 * call.
 */
package ad.mediation;

import android.graphics.drawable.Drawable;
import android.view.View;

public class ViewUtils {

    public static int generateViewId() {
        return View.generateViewId();
    }

    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }
}
