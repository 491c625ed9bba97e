/*
 * Runnable that NotificationTipManager.showTip posts after 500 ms to open a tip screen in this
 * app, passing the tip code, a boolean flag and the localized notification-access message as
 * extras.
 */
package app.misc;

import android.content.Intent;

import com.bellevo.muladapter.AppUtils;

import com.verk.touch.R;
import com.bellevo.muladapter.StringDecoder;
import com.verk.touch.TipActivity;

class NotificationAccessLauncher implements Runnable {
    final int code;
    final NotificationTipManager owner;

    NotificationAccessLauncher(NotificationTipManager owner, int code) {
        this.owner = owner;
        this.code = code;
    }

    public void run() {
        try {
            // Looks up an intent by the package name plus a suffix and falls back to TipActivity
            // when nothing resolves.
            Intent intent = AppUtils.resolveIntent(owner.appContext, owner.appContext.getPackageName() + StringDecoder.decode(""));
            if (intent == null) {
                intent = new Intent(owner.appContext, TipActivity.class);
            }

            // NEW_TASK is needed because appContext is the application context, not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setPackage(owner.appContext.getPackageName());
            intent.putExtra(StringDecoder.decode(""), this.code);
            intent.putExtra(StringDecoder.decode(""), true);
            intent.putExtra(StringDecoder.decode(""), this.owner.appContext.getResources().getString(R.string.hbs_notification_access));
            // Any failure to start, including a missing activity, is silently ignored.
            owner.appContext.startActivity(intent);
        } catch (Exception e) {
        }

    }
}
