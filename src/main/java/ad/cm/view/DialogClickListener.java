/*
 * Dialog click handler: it stores false under SecActivity.PREF_SCREEN_ENABLED in the view's
 * activity preferences, then asks the view to schedule its finish.
 */
package ad.cm.view;

import android.content.DialogInterface;

import com.bellevo.muladapter.AppUtils;
import com.dock.uasic.migre.SecActivity;

/** The "disable" button: switches the charging screen off and closes it. */
class DialogClickListener implements DialogInterface.OnClickListener {
    private final BatteryAdView view;

    DialogClickListener(BatteryAdView view) {
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The preference is written first, so it is stored before any finish that scheduleFinish
        // sets off.
        AppUtils.putBooleanPref(view.activity, SecActivity.PREF_SCREEN_ENABLED, false);
        view.scheduleFinish();
    }
}
