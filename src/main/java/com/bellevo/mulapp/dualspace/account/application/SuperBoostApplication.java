/*
 * Boots the app in each of its processes, first in attachBaseContext and then in onCreate.
 * attachBaseContext stores the singleton, records the process type through ProcessInfo and starts
 * the virtual engine, and onCreate uses that process type to decide how much setup runs. The
 * 32-bit and 64-bit plugin processes stop early. Only the main process sets up logging, install
 * and update tracking, the app lock and the periodic ad-config refresh. The order matters:
 * ProcessInfo.init must run before any ProcessInfo query, and sInstance must be set before the
 * static getters return anything.
 */
package com.bellevo.mulapp.dualspace.account.application;

import android.content.Context;

import androidx.multidex.MultiDexApplication;

import com.elrozo.virtual.client.core.h;
import com.bellevo.mulapp.dualspace.account.Va;
import com.bellevo.mulapp.dualspace.account.ad.AdConfigHelper;
import com.bellevo.mulapp.dualspace.account.ad.AdManager;
import com.bellevo.mulapp.dualspace.account.applock.AppLockActivityLifecycle;
import com.bellevo.mulapp.dualspace.account.applock.AppLockManager;
import com.bellevo.mulapp.dualspace.account.service.SuperBoostService;
import com.bellevo.mulapp.dualspace.account.ui.activity.lock.AppLockCreateActivity;
import com.bellevo.mulapp.dualspace.account.ui.activity.lock.AppLockVerifyActivity;
import com.bellevo.mulapp.dualspace.account.ui.activity.lock.LockActivityClasses;
import com.bellevo.mulapp.dualspace.account.util.ProcessInfo;
import com.bellevo.mulapp.dualspace.account.util.pref.PrefUtils;
import com.bellevo.mulapp.dualspace.account.virtualapp.VappManager;
import com.bellevo.mulapp.framework.utils.AppContextHolder;
import com.bellevo.mulapp.framework.utils.AppUtil;
import com.bellevo.mulapp.framework.utils.ThreadUtil;

import ad.mediation.AnalyticsTracker;
import ad.mediation.AppListManager;
import common.AppLockConfig;
import ad.mediation.AppSettings;
import ad.mediation.CrashHandler;
import ad.mediation.LogFileWriter;
import ad.mediation.LogFilter;
import common.LogPrinter;
import ad.mediation.Logger;
import ad.mediation.PayManager;
import ad.mediation.StatisticsManager;
import ad.mediation.WallpaperCache;

public class SuperBoostApplication extends MultiDexApplication {
    /**
     * Set in attachBaseContext, so getInstance and getAppContext return null if they are called
     * before the framework attaches the base context.
     */
    private static SuperBoostApplication sInstance;


    public static SuperBoostApplication getInstance() {
        return sInstance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Va.attach(base);
        sInstance = this;
        AppContextHolder.setContext(this);
        // The process type recorded here is read by the plugin check just below and by every
        // branch in onCreate and the init helpers, so it must come before them.
        ProcessInfo.init(base);//初始化进程类型
        VappManager.getInstance().initEngine(base);
        // A 32-bit plugin process skips the preload. initPlatformServices itself also limits the
        // preload to the main process.
        if (ProcessInfo.is32bitPlugin()) {
            return;
        }

        //启动后台数据预加载
        initPlatformServices();
    }

    public static Context getAppContext() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Va.init(this);
        // Plugin processes return right after this call, so the crash handler, logging, payment,
        // ad and lock setup below never run in them.
        if (ProcessInfo.is32bitPlugin() || ProcessInfo.is64bitPlugin()) {
            h.b().x();
            return;
        }

        Logger.log("SuperBoostApplication", "onCreate start");
        long started = System.currentTimeMillis();

        // The crash handler is installed in every non-plugin process before any of the other
        // setup.
        CrashHandler.getInstance().installHandler();
        // Crash reports saved earlier are sent from the main process, off the main thread.
        if (ProcessInfo.isMainProcess()) {
            ThreadUtil.runInBackground(new Runnable() {
                @Override
                public void run() {
                    CrashHandler.sendSavedReports();
                }
            });
        }
        VappManager.getInstance().init();
        PayManager.getInstance().init(this);
        // Any process that is not the service process wakes SuperBoostService and passes its own
        // process type.
        if (!ProcessInfo.isServiceProcess() || ProcessInfo.is64bitPlugin()) {
            SuperBoostService.wakeService(this, ProcessInfo.getProcessType());
        }

        // Each init helper below returns at once outside the main process, so in other processes
        // only AdManager.init does any work here.
        initLogger();
        initInstallState();
        AdManager.getInstance().init(this);
        initAppLock();
        initAdLoader();

        Logger.log("SuperBoostApplication", "onCreate end " + (System.currentTimeMillis() - started));
    }


    /**
     * Configures the writer, the printer and a minimum-level filter of ERROR, then turns off
     * console and file output once they are configured.
     */
    private void initLogger() {
        if (!ProcessInfo.isMainProcess()) {
            return;
        }
        Logger.setDebug(false);
        Logger.setTag("dualspace");
        Logger.addWriter(new LogFileWriter.SizeRollingLogFile());
        Logger.init();
        Logger.addPrinter(new LogPrinter.ConsolePrinter());
        Logger.addFilter(new LogFilter.MinLevelFilter(Logger.Level.ERROR));
        Logger.setConsoleEnabled(false);
        Logger.setFileEnabled(false);
    }

    /**
     * Uses two keys in the "sp_app_file" preferences to report a first install once and an update
     * once per version number 81. On a fresh install the first block stores 81, so the check 81 <
     * 81 is false and no update event is sent. On an upgrade where sp_app_new_install is already
     * true and sp_app_update is below 81, only the second block runs and stores 81.
     */
    private void initInstallState() {
        if (!ProcessInfo.isMainProcess()) {
            return;
        }
        if (!PrefUtils.getBoolean("sp_app_new_install", false, "sp_app_file")) {
            AnalyticsTracker.getInstance().trackCacheShown();
            StatisticsManager.getInstance().send("app_env", "app_new_install", true);
            StatisticsManager.getInstance().send("dualspace_app_info", "app_new_install_referrer", AppUtil.getInstallerPackageName(), false);
            StatisticsManager.getInstance().send("dualspace_app_info", "app_new_install_pkgname", AppUtil.getPackageName(), false);
            StatisticsManager.getInstance().send("dualspace_app_info", "app_new_install_signature", AppUtil.getSignatureSha1(), false);
            PrefUtils.putBoolean("sp_app_new_install", true, "sp_app_file");
            // Storing 81 here keeps the update block below from also firing on a first install.
            PrefUtils.putInt("sp_app_update", 81, "sp_app_file");
            PrefUtils.putLong("sp_app_install_time", System.currentTimeMillis(), "sp_app_file");
        }
        if (PrefUtils.getInt("sp_app_update", 0, "sp_app_file") < 81) {
            AnalyticsTracker.getInstance().trackImpression();
            StatisticsManager.getInstance().send("app_env", "app_update", true);
            PrefUtils.putInt("sp_app_update", 81, "sp_app_file");
            PrefUtils.putLong("sp_app_last_update_time", System.currentTimeMillis(), "sp_app_file");

            // Clears the stored last HTTP request time after an update.
            AppSettings.setLastHttpReqTime(0L);
        }
    }

    private void initAppLock() {
        if (!ProcessInfo.isMainProcess()) {
            //只在主进程运行
            return;
        }
        // The config must carry non-null activityClasses, or AppLockManager.init throws
        // IllegalArgumentException.
        AppLockConfig config = new AppLockConfig();
        config.activityClasses = new LockActivityClasses(AppLockVerifyActivity.class,
                AppLockCreateActivity.class);
        AppLockManager.getInstance().init(this, config);
        // These callbacks feed ActivityTracker, which AppLockManager later uses to close the
        // verify screen.
        registerActivityLifecycleCallbacks(new AppLockActivityLifecycle());
    }

    private void initAdLoader() {
        if (!ProcessInfo.isMainProcess()) {
            //只在主进程运行
            return;
        }
        // The periodic ad-config refresh is started off the main thread.
        ThreadUtil.runInBackground(new Runnable() {
            @Override
            public void run() {
                AdConfigHelper.startPeriodicRefresh();
            }
        });
    }


    private void initPlatformServices() {
        if (ProcessInfo.isMainProcess()) {
            AppListManager.getInstance().startLoadLaunchApps();
            AppListManager.getInstance().startLoadAllApps();
            WallpaperCache.getInstance().startPreload();
        }
    }
}
