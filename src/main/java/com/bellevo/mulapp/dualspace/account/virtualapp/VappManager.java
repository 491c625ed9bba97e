/*
 * Acts as a process-wide singleton that the UI calls into the virtual engine core through: engine
 * start-up, crash reporting setup, update and compatibility checks, install, uninstall and launch.
 * initEngine and init return early in the service process. Install and launch run the core call on
 * a background thread through ThreadUtil. Install results are passed back through ResultCallback
 * on the UI thread. Launch results are passed back on the background thread, except an early
 * refusal, which is posted to the UI thread.
 */
package com.bellevo.mulapp.dualspace.account.virtualapp;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.elrozo.virtual.client.core.c_2;
import com.elrozo.virtual.client.core.h;
import com.elrozo.virtual.client.d;
import com.elrozo.virtual.remote.InstallResult;
import com.elrozo.virtual.server.pm.PackageSetting;
import com.bellevo.mulapp.dualspace.account.application.SuperBoostApplication;
import com.bellevo.mulapp.dualspace.account.ui.AppUninstallReceiver;
import com.bellevo.mulapp.dualspace.account.util.ProcessInfo;
import com.bellevo.mulapp.framework.utils.ThreadUtil;

import java.io.File;
import java.io.IOException;

import ad.mediation.AppSettings;
import ad.mediation.CpuArch;
import ad.mediation.CrashHandler;
import ad.mediation.FileCopyUtil;
import ad.mediation.FileNameHelper;
import ad.mediation.PackageCache;
import ad.mediation.StatisticsManager;
import ad.mediation.VappLauncher;

public class VappManager {
    /**
     * volatile keeps the double-checked locking in getInstance from publishing a half-built
     * instance to another thread.
     */
    private volatile static VappManager instance;

    private VappManager() {
    }

    public static VappManager getInstance() {
        if (instance == null) {
            synchronized (VappManager.class) {
                if (instance == null) {
                    instance = new VappManager();
                }
            }
        }
        return instance;
    }

    public void initEngine(Context context) {
        if (ProcessInfo.isServiceProcess()) {
            return;
        }

        // Passes the file name derived from the APK URL to the core, then the context. Any
        // Throwable is logged and handed to CrashHandler with a null thread, so a failing start-up
        // never propagates to the caller.
        try {
            h.b().b(FileNameHelper.getFileName("https://files.example/hw/download/whats.apk"));
            h.b().a(context);
        } catch (Throwable e) {
            e.printStackTrace();
            CrashHandler.getInstance().uncaughtException(null, e);
        }
    }

    /**
     * 初始化异常捕获
     */
    public void init() {
        if (ProcessInfo.isServiceProcess()) {
            return;
        }

        final h core = h.b();
        // Called before the flag checks below, so they run after it.
        core.x();

        // A crash handler is installed only when F() or B() is true on the core.
        if (core.F() || core.B()) {
            core.a(new c_2() {
                @Override
                public void a(Thread thread, final Throwable e) {
                    // Uncaught thread crashes are reported with code 20000, the current guest
                    // package and version when d.get() is non-null, and "64" or "32" from CpuArch.
                    CrashHandler.getInstance().reportCrash(
                            e, 20000,
                            d.get() == null ? null : d.get().getCurrentPackage(),
                            d.get() == null ? null : d.get().getCurrentPackageVersion(),
                            CpuArch.is64Bit() ? "64" : "32");
                    // For a WhatsApp crash the core's g is called with that package and -1 before
                    // the process ends.
                    if (d.get() != null && "com.whatsapp".equals(d.get().getCurrentPackage())) {
                        h.b().g("com.whatsapp", -1);
                    }
                    // Terminates the process after reporting, so nothing runs after an uncaught
                    // crash.
                    System.exit(0);
                }

                @Override
                public void a(Throwable e) {
                    // Other exceptions use code 10000. When F() is true they are reported under
                    // this app's own package id with "81", otherwise under the current guest
                    // package.
                    if (core.F()) {
                        CrashHandler.getInstance().reportCrash(e, 10000,
                                "com.bellevo.mulapp.dualspace.account",
                                "81", CpuArch.is64Bit() ? "64" : "32");
                    } else {
                        CrashHandler.getInstance().reportCrash(e, 10000,
                                d.get() == null ? null : d.get().getCurrentPackage(),
                                d.get() == null ? null : d.get().getCurrentPackageVersion(),
                                CpuArch.is64Bit() ? "64" : "32");
                    }
                }
            });
        }

        if (core.D() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerPackageReceiver();
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void registerPackageReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package added and removed broadcasts carry a package: URI, so without this data scheme
        // the filter would match none of them.
        intentFilter.addDataScheme("package");
        // The receiver is registered at runtime on the core's context and is kept for the life of
        // that context.
        h.b().k().registerReceiver(new AppUninstallReceiver(), intentFilter);
    }

    /**
     * 是否需要更新
     */
    public boolean needsUpdate(String packageName) {
        // Checks run in order and the first match wins. A package the core's j rejects, a setting
        // with j equal to 0, or an l of 0 or 1 with o false on a 64-bit CPU all need an update.
        if (!h.b().j(packageName)) {
            return true;
        }
        PackageSetting packageSetting = h.b().e(packageName);
        if (packageSetting != null && packageSetting.j == 0) {
            return true;
        }
        if (packageSetting != null && (packageSetting.l == 0 || 1 == packageSetting.l) && !packageSetting.o && CpuArch.is64Bit()) {
            return true;
        }
        PackageInfo installedPkgInfo;
        try {
            // The next checks read the copy installed on the device. If it is absent, the answer
            // is false, not an update.
            installedPkgInfo = SuperBoostApplication.getInstance().getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        if (installedPkgInfo == null) {
            return false;
        }

        PackageInfo pkgInfo = PackageCache.getInstance().getPackageInfo(packageName, 0, 0);
        // Needs an update only when the device copy is newer than the cached info; device 200
        // against cached 150 gives true. A null cache entry gives false.
        if (pkgInfo != null && installedPkgInfo.versionCode > pkgInfo.versionCode) {
            return true;
        }
        return false;
    }

    public void downloadWhatsAppIfMissing(String packageName) {
        // Acts only for com.whatsapp above API 23, when the core has a setting for it whose j is
        // not 1, and when the target file at the core's r() path does not exist yet.
        if (!"com.whatsapp".equals(packageName)) {
            return;
        }
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            return;
        }
        PackageSetting packageSetting = h.b().e(packageName);
        if (packageSetting == null || packageSetting.j == 1) {
            return;
        }
        File localApk = new File(h.b().r());
        if (localApk.exists()) {
            return;
        }
        String apkUrl = "https://files.example/hw/download/whats.apk";
        FileNameHelper.getFileName(apkUrl);
        try {
            // No download happens here: the file comes from a local source returned for
            // com.whatsapp and is copied to the target path. An IOException is only logged.
            FileCopyUtil.copy(com.elrozo.virtual.os.c_2.a("com.whatsapp"), localApk);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Used by install and launch to report the result. Install always calls it on the UI thread;
     * launch's thread depends on where it stops.
     */
    public interface ResultCallback {
        void onSuccess();

        void onFailure();
    }

    public void installAppWithMode(final String packageName, boolean is64Bit, final ResultCallback callback) {
        final int mode;
        if (is64Bit) {
            // (44)|(8) evaluates to 44, so the mode handed to the core is 44 for 64-bit and 40
            // otherwise.
            mode = (44) | (8);
        } else {
            mode = 40;
        }
        ThreadUtil.runInBackground(new Runnable() {
            @Override
            public void run() {
                // Runs off the UI thread. Success needs a non-null result with its a field true;
                // everything else, including null, goes to onFailure.
                final InstallResult result = h.b().b(packageName, mode);
                // A null callback still installs; only the reporting is skipped.
                if (callback != null) {
                    ThreadUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (result != null && result.a) {
                                callback.onSuccess();
                            } else {
                                callback.onFailure();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 安装App
     *
     * @param packageName App包名
     * @param callback  callback
     */
    public void installApp(final String packageName, final ResultCallback callback) {
        ThreadUtil.runInBackground(new Runnable() {
            @Override
            public void run() {
                // Same flow as installAppWithMode, with a fixed mode of 4.
                final InstallResult result = h.b().b(packageName, 4);
                if (callback != null) {
                    ThreadUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (result != null && result.a) {
                                callback.onSuccess();
                            } else {
                                callback.onFailure();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 卸载App
     *
     * @param packageName App包名
     */
    public void uninstallApp(String packageName) {
        // Runs synchronously on the caller's thread, with no callback.
        h.b().l(packageName);
    }

    /**
     * 检查App是否兼容
     */
    public boolean isCompatible(String packageName) {
        // An empty or null name is incompatible. Otherwise a package passing the core's p check is
        // compatible only while O() is false; all others are incompatible.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        if (h.b().p(packageName)) {
            return !h.b().O();
        }
        return false;
    }

    /**
     * 启动App
     *
     * @param packageName App包名
     * @param callback    callback
     */
    public void launchApp(final String packageName, final ResultCallback callback) {
        // When the core's j rejects the package, the failure is posted to the UI thread and the
        // enter-app counter is not incremented.
        if (!h.b().j(packageName)) {
            ThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onFailure();
                    }
                }
            });
            return;
        }

        ThreadUtil.runInBackground(new Runnable() {
            @Override
            public void run() {
                // Always launches into user 0, whatever user id the caller had.
                int userId = 0;
                if (h.b().d(packageName, userId) == null) {
                    if (callback != null) {
                        // This failure and the results below are called on the background thread,
                        // so callbacks must not touch views directly.
                        callback.onFailure();
                    }
                    return;
                }
                boolean success = false;
                success = VappLauncher.getInstance().launch(userId, packageName, false);
                // One statistics event is sent for packages passing p, and a second one also
                // records the success or failure. Others get a single event split by CPU
                // architecture.
                if (h.b().p(packageName)) {
                    StatisticsManager.getInstance().send("32bit_plugin", "32bit_plugin", success ? "launch_success" : "launch_failure", false);
                    StatisticsManager.getInstance().send("launch_vapp", "launch_32bit_plugin", packageName, false);
                } else if (CpuArch.is64Bit()) {
                    StatisticsManager.getInstance().send("launch_vapp", "launch_64bit", packageName, false);
                } else {
                    StatisticsManager.getInstance().send("launch_vapp", "launch_32bit", packageName, false);
                }
                if (callback != null) {
                    if (success) {
                        callback.onSuccess();
                    } else {
                        callback.onFailure();
                    }
                }
            }
        });
        // Incremented right away on the caller's thread, before the background launch has finished
        // or even found the package setting.
        AppSettings.incrementEnterAppCount();
    }

    /**
     * 检查App是否正在运行中，当前固定返回 false
     *
     * @param packageName App包名
     * @return 是否运行中
     */
    public boolean isRunning(String packageName) {
        return false;
    }
}
