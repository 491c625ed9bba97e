/*
 * Handles a home screen shortcut: after the permission step it decodes the target app intent from
 * the shortcut's extras and picks a route for it. Depending on checks against the virtual app
 * manager, it hands the intent to MainActivity, launches the app directly through VappLauncher,
 * shows an install dialog, or simply opens the main screen. Every route except the dialog finishes
 * this activity at once, while the dialog's own listeners finish it later. Usage events are sent
 * through StatisticsManager along the way.
 */
package com.bellevo.mulapp.dualspace.account.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.bellevo.mulapp.dualspace.account.MainActivity;
import com.bellevo.mulapp.dualspace.account.Va;
import com.bellevo.mulapp.dualspace.account.ad.AdConfigHelper;
import com.bellevo.mulapp.dualspace.account.ad.AdManager;
import com.bellevo.mulapp.dualspace.account.base.BasePermissionActivity;
import com.bellevo.mulapp.dualspace.account.virtualapp.VappManager;

import java.net.URISyntaxException;

import ad.mediation.CpuArch;
import ad.mediation.AppListManager;
import ad.mediation.AppSettings;
import common.InstallDialog;
import ad.mediation.PayManager;
import ad.mediation.StatisticsManager;
import ad.mediation.VappLauncher;

/**
 * An activity created for handling shortcut.
 */

public class ShortcutHandleActivity extends BasePermissionActivity {

    private InstallDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initAdSdk();
        // Shortcut handling does not start here but in onPermissionsReady.
        checkPermissions(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume refreshes purchases, but only when the ad-free purchase is available.
        if (PayManager.getInstance().isAdFreeAvailable()) {
            PayManager.getInstance().queryPurchases();
        }
    }

    private void handleShortcut() {
        Intent originIntent = getIntent();
        if (null == originIntent) {
            finish();
            return;
        }
        // A shortcut without a user id extra is handled for user 0.
        int userId = originIntent.getIntExtra("_VA_|_user_id_", 0);
        String intentUri = originIntent.getStringExtra("_VA_|_splash_");
        String appUri = originIntent.getStringExtra("_VA_|_uri_");
        if (intentUri != null) {
            try {
                Intent.parseUri(intentUri, 0);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }
        Intent appIntent = null;
        if (appUri != null) {
            try {
                appIntent = Intent.parseUri(appUri, 0);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }
        // A missing or unparsable app URI ends the activity with nothing launched.
        if (null == appIntent) {
            finish();
            return;
        }
        StatisticsManager.getInstance().send("launch_shortcut", appIntent.getPackage(), false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            // From API 15 on, any selector carried in the parsed URI is dropped so the intent
            // resolves by its own fields.
            appIntent.setSelector(null);
        }
        // Only packages that pass the h.b().j check and are neither listed as virtual packages nor
        // the current ad proxy package take the launch routes; every other package opens the main
        // screen.
        if (com.elrozo.virtual.client.core.h.b().j(appIntent.getPackage())
                && !AppListManager.isVirtualPackage(appIntent.getPackage())
                && !TextUtils.equals(appIntent.getPackage(),
                AppSettings.getCurrentAdProxyPkgname())) {
            AdManager.getInstance().warmUp(getApplicationContext());
            // A package that needs an update or is already running is passed to MainActivity
            // instead of being started here.
            if (VappManager.getInstance().needsUpdate(appIntent.getPackage())
                    || VappManager.getInstance().isRunning(appIntent.getPackage())) {
                launchFromShortcut(appIntent, userId);
            } else if (!VappManager.getInstance().isCompatible(appIntent.getPackage())) {
                AdManager.getInstance().setLaunchInfo(appIntent.getPackage(), 2);
                try {
                    String packageName = appIntent.getPackage();
                    // ret reports whether the launch succeeded; an exception skips the failure
                    // path and still counts the entry.
                    boolean ret = VappLauncher.getInstance().launch(userId, packageName);
                    // The event names depend on the h.b().p result first and on the CPU width
                    // second.
                    if (com.elrozo.virtual.client.core.h.b().p(packageName)) {
                        StatisticsManager.getInstance().send("32bit_plugin", "32bit_plugin", ret ? "launch_success" : "launch_failure", false);
                        StatisticsManager.getInstance().send("launch_vapp", "launch_32bit_plugin", packageName, false);
                    } else if (CpuArch.is64Bit()) {
                        StatisticsManager.getInstance().send("launch_vapp", "launch_64bit", packageName, false);
                    } else {
                        StatisticsManager.getInstance().send("launch_vapp", "launch_32bit", packageName, false);
                    }
                    // On failure the main screen is opened and the entry count is not incremented.
                    if (!ret) {
                        launchMainActivity();
                        finish();
                        return;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                AppSettings.incrementEnterAppCount();
            } else {
                String appName = "";
                try {
                    ApplicationInfo info = getPackageManager().getApplicationInfo(appIntent.getPackage(), 0);
                    if (info != null) {
                        // Any exception, such as the package not being found, leaves appName
                        // empty, and the dialog still shows.
                        appName = (String) info.loadLabel(getPackageManager());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                showInstallDialog(appName, appIntent.getPackage());
                // Returns without finishing so the dialog can show; its listeners finish the
                // activity.
                return;
            }
            finish();
        } else {
            MainActivity.startMain("main_from_shortcut");
            finish();
        }
    }

    private void launchFromShortcut(Intent appIntent, int userId) {
        final Intent intent = new Intent();
        intent.putExtra("from_shortcut", true);
        // MainActivity receives the original app intent as EXTRA_INTENT, the user id as EXTRA_CC
        // and a from_shortcut flag.
        intent.putExtra(Intent.EXTRA_INTENT, appIntent);
        intent.putExtra(Intent.EXTRA_CC, userId);
        MainActivity.startMainWithIntent(intent, "main_from_shortcut");
    }

    private void launchMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void showInstallDialog(String appName, String packageName) {
        // The dialog and its three listeners are built once; later calls only update the package
        // and app name shown.
        if (dialog == null) {
            dialog = new InstallDialog(this);
            dialog.setCloseListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null && dialog.isShowing()) {
                        StatisticsManager.getInstance().send("32bit_plugin", "install_dialog_close", dialog.getPackageName(), false);
                        Va.call(ShortcutHandleActivity.this, "contact_us_for_32_bit_shortcut");
                        dialog.dismiss();
                    }
                    finish();
                }
            });
            dialog.setInstallListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null && dialog.isShowing()) {
                        StatisticsManager.getInstance().send("32bit_plugin", "install_dialog_click_install", dialog.getPackageName(), false);
                        dialog.dismiss();
                    }
                    // The package opened in the store comes from b_2.b, not from the shortcut's
                    // package.
                    String pluginPackage = com.elrozo.virtual.client.stub.b_2.b;
                    AppNavigator.openAppStore(ShortcutHandleActivity.this, pluginPackage, "google");
                    finish();
                }
            });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Any dismissal ends the activity unless it is already finishing, so closing
                    // the dialog without its buttons also leaves the shortcut screen.
                    if (!isFinishing()) {
                        finish();
                    }
                }
            });
        }
        dialog.setPackageName(packageName);
        dialog.setAppName(appName);
        // The name and package are stored first, but nothing is shown on an activity that is
        // already finishing.
        if (isFinishing()) {
            return;
        }
        StatisticsManager.getInstance().send("32bit_plugin", "install_dialog_show", packageName, false);
        dialog.show();
    }

    @Override
    protected void onPermissionsReady() {
        handleShortcut();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog still showing is dismissed so it does not outlive the activity's window.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    private void initAdSdk() {
        AdConfigHelper.requestCleanAppDownload();
    }
}
