/*
 * Opens other apps or their store pages. Every intent goes through start, which adds NEW_TASK so a
 * non-activity Context can launch it.
 */
package com.bellevo.mulapp.dualspace.account.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.bellevo.mulapp.framework.utils.AppUtil;

public class AppNavigator {

    private static final String PLAY_PACKAGE = "com.android.vending";

    /**
     * Opens the store page of pkg: in Google Play when store is "google" and Play is installed,
     * else on the web.
     */
    public static void openAppStore(Context context, String pkg, String store) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg));
        // The Play package is pinned only for the "google" store when it is installed; every other
        // case swaps the market URI for the web URL.
        if ("google".equals(store) && AppUtil.isPackageExists(PLAY_PACKAGE)) {
            intent.setPackage(PLAY_PACKAGE);
        } else {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + pkg));
        }
        start(context, intent);
    }

    /**
     * Launches pkg when it is installed, else opens jumpUrl, else its store page.
     */
    public static void openApp(Context context, String pkg, String jumpUrl) {
        // getLaunchIntentForPackage is null when pkg is not installed or has no launcher entry,
        // which leads to the fallbacks.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(pkg);
        if (launch != null) {
            start(context, launch);
        } else if (!TextUtils.isEmpty(jumpUrl)) {
            start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(jumpUrl)));
        } else {
            // The store fallback always asks for Google Play.
            openAppStore(context, pkg, "google");
        }
    }

    private static void start(Context context, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
