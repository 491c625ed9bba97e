package com.bellevo.mulapp.dualspace.account.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ad.mediation.AppListManager;

/**
 * Keeps the app lists in step with the host's packages.
 */
public class AppUninstallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getData() == null || intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
            return;
        }
        String packageName = intent.getData().getSchemeSpecificPart();
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
            AppListManager.getInstance().onPackageAdded(packageName);
        } else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
            AppListManager.getInstance().onPackageRemoved(packageName);
        }
    }
}
