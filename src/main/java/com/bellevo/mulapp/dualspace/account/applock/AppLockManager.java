/*
 * Central entry point for the app lock. init stores the config, loads settings, starts
 * AppLockMonitor and registers a screen-off receiver. lock launches the verify screen and keeps
 * the caller's callback, and the start* methods open BaseLockCreateActivity with a mode number.
 * Only the pattern type is launched; other types are logged and dropped. The shared state is the
 * context, the config, a single resultCallback and the per-type enabled flag in
 * AppLockDataManager: init and the screen-off receiver set that flag true, and lock(Activity, ...)
 * sets it false.
 */
package com.bellevo.mulapp.dualspace.account.applock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.NonNull;

import com.bellevo.mulapp.dualspace.account.ui.activity.lock.BaseLockCreateActivity;
import com.bellevo.mulapp.dualspace.account.ui.activity.lock.BaseLockVerifyActivity;
import com.bellevo.mulapp.framework.utils.AppContextHolder;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import common.AppLockConfig;
import ad.mediation.AppLockMonitor;
import ad.mediation.LockLaunchParams;
import ad.mediation.Logger;

public class AppLockManager {
    private Context context;
    private AppLockConfig config;
    private LockResultCallback resultCallback;

    @Retention(RetentionPolicy.SOURCE)
    public @interface LockType {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface LockMode {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface LockScene {
    }


    public static final int LOCK_TYPE_PATTERN = 1;

    public static final int LOCK_TYPE_PASSWORD = 2;

    public static final int LOCK_TYPE_FINGERPRINT = 3;

    /**
     * The create screen modes are 1 for create and 2 for modify. startLockChange and
     * startLockDisable pass 3 and 4 directly.
     */
    public static final int MODE_CREATE = 1;

    public static final int MODE_MODIFY = 2;

    public static final int ACTION_VERIFY = 1;

    public static final int ACTION_CREATE = 2;

    /**
     * When no lock is active, the callback gets true at once and no screen opens. Otherwise the
     * params are built from the intent and token, and the verify screen is launched from the
     * application context.
     */
    public static void lockForIntent(android.content.Intent intent, String token, LockResultCallback callback) {
        if (AppLockDataManager.getInstance().isLockActive()) {
            LockLaunchParams params = LockLaunchParams.fromIntent(intent, token);
            AppLockManager.getInstance()
                    .lock(AppContextHolder.getContext(), params, callback);
        } else if (callback != null) {
            callback.onLockResult(true);
        }
    }

    private AppLockManager() {

    }

    public static AppLockManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 应用锁初始化（整个应用生命周期调用一次）
     */
    public void init(Context context, AppLockConfig lockConfig) {
        this.context = context;
        if (lockConfig == null || lockConfig.activityClasses == null) {
            // Throws after only the context has been stored. The config and the other setup are
            // left untouched.
            throw new IllegalArgumentException("AppLockConfig is null");
        }

        config = lockConfig;

        AppLockDataManager.getInstance().loadSetting();
        AppLockMonitor.getInstance().start(context);
        registerScreenOffReceiver();
        // Turns the per-type switch on at startup so the lock applies from launch, as long as the
        // stored lock switch is on.
        AppLockDataManager.getInstance().setLockEnabled(true);
    }

    public Context getContext() {
        return context;
    }

    public AppLockConfig getConfig() {
        return config;
    }

    public void lock(Context context, @NonNull LockLaunchParams params, LockResultCallback
            callback) {
        Logger.log("AppLockTrace", "AppLockManager lock " + params);
        // Only one callback is kept, so a later lock call replaces an earlier one that is still
        // waiting.
        this.resultCallback = callback;
        // A lockType of 0 defaults to pattern, so only an explicit nonzero type other than pattern
        // reaches the warning.
        if (params.lockType == 0) {
            params.lockType = LOCK_TYPE_PATTERN;
        }
        // pwdType takes the stored lock type. params.lockType is separate and decides which screen
        // opens.
        params.pwdType = AppLockDataManager.getInstance().getLockType();
        if (LOCK_TYPE_PATTERN == params.lockType) {
            BaseLockVerifyActivity.launch(context, params);
        } else {
            Logger.warn("AppLockManager", "不支持的lockType类型");
        }
    }

    /**
     * The owner proved who they are another way (the e-mailed code): the lock opens, its verify
     * screen closes, a waiting app gets success, and a new password of lockType is set.
     */
    public void lock(Activity activity, int lockType, boolean isFromOtherApp) {
        // Like every setLockEnabled call, this writes only while the stored lock switch is on.
        AppLockDataManager.getInstance().setLockEnabled(false);
        ActivityTracker.finishActivity(config.activityClasses.verifyActivity.getName());
        if (isFromOtherApp) {
            notifyResult(true);
        }
        startCreateLock(activity, lockType, 0);
    }

    /**
     * Leaves resultCallback in place, so a second call reaches the same callback again.
     */
    public void notifyResult(boolean isSuccess) {
        if (resultCallback != null) {
            resultCallback.onLockResult(isSuccess);
        }
    }

    /**
     * 设置保险箱密码
     */
    public void startCreateLock(Activity activity, int lockType, int requestCode) {
        BaseLockCreateActivity.startForResult(activity, lockType, MODE_CREATE, requestCode);
    }

    /**
     * 修改保险箱密码
     */
    public void startModifyLock(Activity activity, int lockType, int requestCode) {
        BaseLockCreateActivity.startForResult(activity, lockType, MODE_MODIFY, requestCode);
    }

    /**
     * 更换保险箱密码方式
     */
    public void startLockChange(Activity activity, int requestCode) {
        BaseLockCreateActivity.startForResult(activity, AppLockDataManager.getInstance().getLockType(), 3, requestCode);
    }

    /**
     * 保险箱解锁
     */
    public void startLockDisable(Activity activity, int requestCode, boolean isKillApp) {
        BaseLockCreateActivity.start(activity, requestCode, 4, isKillApp);
    }

    private void registerScreenOffReceiver() {
        BoastEventReceiver boastEventReceiver = new BoastEventReceiver();
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        // Registered at runtime on the application context, because ACTION_SCREEN_OFF is delivered
        // only to receivers registered in code, not in the manifest.
        AppContextHolder.getContext().registerReceiver(boastEventReceiver, intentFilter);
    }

    private static class InstanceHolder {
        static final AppLockManager INSTANCE = new AppLockManager();
    }

    public interface LockResultCallback {
        void onLockResult(boolean isSuccess);
    }
}
