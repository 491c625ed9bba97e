/*
 * Static entry points that forward to the remote config, the rating dialog, the share helper and
 * the notification tip; none keeps state of its own. The "more apps" calls read the page address
 * from the remote config under more_apps_url on every call.
 */
package app.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.misc.NotificationTipManager;
import app.misc.ShareHelper;
import app.rating.RateAppDialog;
import app.remoteconfig.ConfigStore;
import app.remoteconfig.RemoteConfigFetcher;

/**
 * The ad library's entry for the adapter module: remote config, the rating prompt, sharing, the
 * notification-access tip and the "more apps" page.
 */
public class SdkEntry {

    /** The tip's code for notification access. */
    static final int TIP_NOTIFICATION_ACCESS = 1;
    /** The remote key of the "more apps" page. */
    static final String KEY_MORE_APPS = "more_apps_url";

    /** Starts the remote config fetch. */
    public static void start(Context context) {
        RemoteConfigFetcher.getInstance(context).scheduleFetch();
    }

    /** Shows the tip that asks for notification access. */
    public static void showNotificationAccessTip(Context context) {
        NotificationTipManager.getInstance(context).showTip(TIP_NOTIFICATION_ACCESS);
    }

    /** The remote string config value of key, or null. */
    public static String lookup(Context context, String key) {
        return ConfigStore.getInstance(context).resolveKey(key);
    }

    /**
     * Builds a new dialog on each call and sets the listener before showing it, so the listener is
     * in place before the dialog appears.
     */
    public static void showPrompt(Context context, RateAppDialog.RateDialogListener listener) {
        RateAppDialog dialog = new RateAppDialog(context);
        dialog.setListener(listener);
        dialog.show();
    }

    /** Shares the text; a null title gives the default one. */
    public static void shareText(Context context, String title, String text) {
        ShareHelper.getInstance(context).shareText(title, text);
    }

    /** Whether the remote config names a "more apps" page. */
    public static boolean hasMoreApps(Context context) {
        // An empty value counts as no page, the same as a missing key.
        return !TextUtils.isEmpty(lookup(context, KEY_MORE_APPS));
    }

    /** Opens the "more apps" page. */
    public static void openMoreApps(Context context) {
        // Callers should check hasMoreApps first: when the key is missing, lookup gives null and
        // Uri.parse has no text to parse.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(lookup(context, KEY_MORE_APPS)));
        // Needed because the context may be an application rather than an activity, and such a
        // context cannot start an activity without a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
