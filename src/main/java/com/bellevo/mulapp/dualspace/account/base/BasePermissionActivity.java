/*
 * Base activity that gathers runtime permissions before letting a subclass start through
 * onPermissionsReady. checkPermissions picks a path: below Android 6.0, or with everything granted
 * and already asked or the app updated, it proceeds at once; granted but never asked shows a start
 * guide; otherwise requestPermissions runs the flow. One round shares permissionResults, callback
 * and requesting: results flow from collectPermissionStates or onRequestPermissionsResult into the
 * map, and onMenuDismiss hands the map to the callback and then clears it. Three dialogs are
 * created lazily, an overlapping request is dropped, and each dialog still showing is dismissed in
 * onDestroy.
 */
package com.bellevo.mulapp.dualspace.account.base;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.bellevo.mulapp.dualspace.account.R;
import com.bellevo.mulapp.dualspace.account.Va;
import com.bellevo.mulapp.dualspace.account.ui.activity.WebActivity;

import java.util.HashMap;
import java.util.Map;

import ad.mediation.PermissionChecker;
import ad.mediation.PermissionDialogInfo;
import ad.mediation.PermissionTipDialog;
import ad.mediation.PermissionUtils;
import ad.mediation.StartGuideDialog;
import ad.mediation.StatisticsManager;
import ad.mediation.Logger;

public abstract class BasePermissionActivity extends BaseActivity implements StartGuideDialog.StartGuideListener {
    /**
     * Ties onRequestPermissionsResult back to the request made in requestPermissionsNow.
     */
    protected static final int REQUEST_CODE = 1000;

    private PermissionTipDialog permissionDialog;

    private AlertDialog rationaleDialog;

    /**
     * True between the system request and its result, which blocks a second request in the
     * meantime.
     */
    private boolean requesting;

    /**
     * Per-permission codes for the current round: 0 granted, -1 denied, -2 denied with no
     * rationale to show.
     */
    protected Map<String, Integer> permissionResults;

    /**
     * Receives the map once in onMenuDismiss and is then cleared, so it fires at most once per
     * round.
     */
    protected PermissionCallback callback;

    protected StartGuideDialog startGuideDialog;

    /**
     * Set to true whenever the start guide, the tip dialog or the system prompt is shown.
     */
    protected boolean guideShown;

    protected String[] requiredPermissions;

    protected void checkPermissions(final boolean showGuide) {
        //低于23，直接进入
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requiredPermissions = PermissionUtils.REQUIRED_PERMISSIONS.toArray(
                    new String[PermissionUtils.REQUIRED_PERMISSIONS.size()]);
            if (PermissionUtils.hasPermissions(requiredPermissions)) {
                // Everything is granted: proceed when the permissions were asked before or an
                // update time is stored, otherwise show the start guide first.
                if (PermissionUtils.wasRequested(requiredPermissions) || AppPrefKeys.isUpdated()) {
                    onPermissionsReady();
                } else {
                    showStartGuide();
                }
            } else {
                requestPermissions(requiredPermissions, showGuide, new PermissionCallback() {
                    @Override
                    public void onResult(Map<String, Integer> states) {
                        // Any denial in the final map finishes the activity and kills the process,
                        // so the app only continues with every permission.
                        if (PermissionUtils.hasDenied(states)) {
                            finish();
                            android.os.Process.killProcess(android.os.Process.myPid());
                        } else {
                            onPermissionsReady();
                        }
                    }
                });
            }
        } else {
            onPermissionsReady();
        }
    }

    /**
     * 检查并申请权限
     *
     * @param permissions 需要一次申请的权限
     * @param showGuide   未申请过时是否先显示权限提示弹窗
     */
    public void requestPermissions(String[] permissions, boolean showGuide, PermissionCallback callback) {
        // Returns before recording the callback while any of the three dialogs is up, so an
        // overlapping call is dropped and its callback never fires.
        if (startGuideDialog != null && startGuideDialog.isShowing()) {
            return;
        }
        if (permissionDialog != null && permissionDialog.isShowing()) {
            return;
        }
        if (rationaleDialog != null && rationaleDialog.isShowing()) {
            return;
        }
        this.callback = callback;
        // A fresh map for each round, sized to the request.
        permissionResults = new HashMap<>(permissions.length);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // When all are granted the results go out at once; otherwise a set asked before goes
            // straight to the system prompt, and a first-time set shows the tip dialog or the
            // start guide depending on showGuide.
            if (collectPermissionStates(permissions)) {
                onMenuDismiss();
            } else {
                if (PermissionUtils.wasRequested(permissions)) {
                    requestPermissionsNow(permissions);
                } else if (showGuide) {
                    showPermissionDialog(permissions);
                } else {
                    showStartGuide();
                }
            }
        } else {
            // Below Android 6.0 the map stays empty and the callback receives it that way.
            onMenuDismiss();
        }
    }

    /**
     * Hands the results to the callback, then nulls both callback and map so that a later dialog
     * click cannot report a second time.
     */
    private void onMenuDismiss() {
        if (callback == null) {
            return;
        }
        callback.onResult(permissionResults);
        callback = null;
        if (permissionResults != null) {
            permissionResults.clear();
            permissionResults = null;
        }
    }

    /**
     * 用dialog提示用户授权
     *
     * @param permissions 对哪些权限做授权，失败的和没询问过的权限，以用于以后授权
     */
    private void showRationaleDialog(final String[] permissions) {
        // The dialog is built on first use only; its texts and the permissions used by its
        // positive button come from that first call.
        PermissionDialogInfo dialogInfo = PermissionUtils.buildDialogInfo(this, permissionResults);
        if (rationaleDialog == null) {
            rationaleDialog = new AlertDialog.Builder(this, R.style.RequestPermissionDialogTheme)
                    .setMessage(dialogInfo.message)
                    .setNegativeButton(dialogInfo.negativeText, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            onMenuDismiss();
                        }
                    })
                    .setPositiveButton(dialogInfo.positiveText, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // When PermissionUtils reports a permanent denial in the map, the
                            // system prompt is not retried: the user goes to the settings screen
                            // and the round ends; otherwise the prompt is shown again.
                            if (PermissionUtils.hasPermanentlyDenied(permissionResults)) {
                                //跳到权限管理页面
                                PermissionChecker.openPermissionSettings(BasePermissionActivity.this);
                                onMenuDismiss();
                            } else {
                                requestPermissionsNow(permissions);
                            }
                        }
                    })
                    .setCancelable(false)
                    .create();
        }
        // Dialogs are built even while the activity finishes, but are never shown on a finishing
        // or destroyed activity.
        if (isFinishing() || wasDestroyed()) {
            return;
        }

        if (rationaleDialog != null && !rationaleDialog.isShowing()) {
            rationaleDialog.show();
        }
    }

    /**
     * 显示启动引导弹窗
     */
    protected void showStartGuide() {
        if (startGuideDialog == null) {
            // Created once, with this activity handling its start, terms and privacy buttons.
            startGuideDialog = new StartGuideDialog(this);
            startGuideDialog.setStartGuideListener(this);
        }
        if (isFinishing() || wasDestroyed()) {
            return;
        }

        if (startGuideDialog != null && !startGuideDialog.isShowing()) {
            startGuideDialog.show();
            StatisticsManager.getInstance().send("START_GUILD", "start_guild_show", false);
            guideShown = true;
        }
    }

    /**
     * 显示权限申请提示弹窗
     *
     * @param permissions 对哪些权限做授权，失败的和没询问过的权限，以用于以后授权
     */
    private void showPermissionDialog(final String[] permissions) {
        if (permissionDialog == null) {
            permissionDialog = new PermissionTipDialog(this);
            permissionDialog.setOnButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // PermissionUtils' requested flag is cleared first, then the tip closes and
                    // the system prompt opens for the permissions captured when this listener was
                    // made.
                    PermissionUtils.clearRequestedFlag();
                    if (permissionDialog.isShowing()) {
                        permissionDialog.dismiss();
                    }
                    requestPermissionsNow(permissions);
                }
            });
        }
        if (isFinishing() || wasDestroyed()) {
            return;
        }

        if (permissionDialog != null && !permissionDialog.isShowing()) {
            permissionDialog.show();
            guideShown = true;
        }
    }

    /**
     * 请求用户授权所有权限
     *
     * @param permissions 待授权的权限
     */

    public void requestPermissionsNow(String[] permissions) {
        // Ignored while a system request is pending; onRequestPermissionsResult resets the flag.
        if (requesting) {
            return;
        }
        requesting = true;
        guideShown = true;
        ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        Logger.log("MainActivity", "onRequestPermissionsResult " + requesting);
        if (requestCode == REQUEST_CODE) {
            requesting = false;
            // An empty result array, as the system delivers when the request is interrupted,
            // restarts the whole check with the guide allowed.
            if (permissions.length == 0 || grantResults.length == 0) {
                checkPermissions(true);
                return;
            }
            // If all are granted the round ends; any denial shows the rationale dialog for the
            // same set.
            if (updatePermissionStates(this, permissions, grantResults)) {
                onMenuDismiss();
            } else {
                showRationaleDialog(permissions);
            }
        }
    }

    /**
     * 查询权限状态放入map
     *
     * @param permissions 查询哪些权限
     * @return 是否全部都获得权限
     */
    public boolean collectPermissionStates(String[] permissions) {
        // Marks each permission 0 or -1 from PermissionChecker, and permissionResults must already
        // exist, as requestPermissions ensures; e.g. two permissions with one missing store {A:0,
        // B:-1} and return false.
        boolean allGranted = true;
        for (String permission : permissions) {
            int result;
            if (PermissionChecker.isGranted(permission)) {
                result = 0;
            } else {
                result = -1;
                allGranted = false;
            }
            permissionResults.put(permission, result);
        }
        return allGranted;
    }

    /**
     * 更新权限状态放入map
     *
     * @param activity
     * @param permissions  第一次授权时所申请的权限，以及授权失败被拒绝的权限，用于区分是否是第一次申请和永久拒绝授权
     * @param grantResults 申请权限回调的权限状态
     * @return 是否全部都获得权限
     */
    public boolean updatePermissionStates(Activity activity, @NonNull String[] permissions,
                                          @NonNull int[] grantResults) {
        boolean allGranted = true;
        for (int i = 0; i < permissions.length; i++) {

            String permission = permissions[i];
            int result;
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                result = 0;
            } else {
                //永久拒绝了授权
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    result = -2;
                } else {
                    result = -1;
                }
                allGranted = false;
            }
            permissionResults.put(permission, result);
        }
        return allGranted;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each dialog is dismissed and its reference dropped only if it is showing; a hidden
        // instance keeps its reference.
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
            permissionDialog = null;
        }

        if (rationaleDialog != null && rationaleDialog.isShowing()) {
            rationaleDialog.dismiss();
            rationaleDialog = null;
        }

        if (startGuideDialog != null && startGuideDialog.isShowing()) {
            startGuideDialog.dismiss();
            startGuideDialog = null;
        }
    }

    @Override
    public void onStartClick() {
        StatisticsManager.getInstance().send("START_GUILD", "start_button_click", false);

        PermissionUtils.clearRequestedFlag();
        // Relies on startGuideDialog existing, which holds because only that dialog calls this
        // method.
        if (startGuideDialog.isShowing()) {
            startGuideDialog.dismiss();
        }
        // If the permissions are already held, the guide was only informational and the subclass
        // proceeds; otherwise the system prompt follows.
        if (PermissionUtils.hasPermissions(requiredPermissions)) {
            onPermissionsReady();
        } else {
            requestPermissionsNow(requiredPermissions);
        }
    }

    @Override
    public void onTermsOfServiceClick() {
        StatisticsManager.getInstance().send("START_GUILD", "click_term_of_server", false);
        // Opens WebActivity with a fixed terms page and the localized terms title.
        startActivity(WebActivity.createIntent("http://terms.example/cms/guoji/html/terms-of-service.html", getResources().getString(R.string.term_of_server)));
    }

    protected abstract void onPermissionsReady();

    @Override
    public void onPrivacyPolicyClick() {
        Va.call(this, "show_privacy_policy");

    }

    /**
     * 权限结果回调接口
     */
    public static interface PermissionCallback {

        /**
         * The map is cleared right after this returns, so implementations must copy anything they
         * keep.
         */
        void onResult(Map<String, Integer> states);
    }
}
