// Stand-in for the app-cloning engine's core (com.elrozo.virtual): clones are recorded, not virtualised, and run as the host's own apps.
package com.elrozo.virtual.client.core;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.os.Build;

import com.elrozo.virtual.client.VClientImpl;
import com.elrozo.virtual.client.ad.AdProxyManager;
import com.elrozo.virtual.client.ad.IAdProxyManager;
import com.elrozo.virtual.remote.InstallResult;
import com.elrozo.virtual.server.pm.PackageSetting;

import java.io.File;
import java.util.Collections;

public class h {

    private static final h INSTANCE = new h();
    private static final String RECORD = "va_engine_apps";
    private static final String RESUME = "com.bellevo.mulapp.dualspace.account.app.RESUME_ACTIVITY";
    private static final String FINISH = "com.bellevo.mulapp.dualspace.account.app.FINISH_ACTIVITY";

    private Context context;
    private String apkFileName;
    private com.elrozo.virtual.client.core.c_2 crashHook;

    public static h b() {
        return INSTANCE;
    }

    /**
     * Starts the engine on the host context.
     */
    public void a(Context base) {
        context = base.getApplicationContext() != null ? base.getApplicationContext() : base;
        VClientImpl.get().attach(context);
    }

    /**
     * The file name under which a downloaded APK is kept (see r()).
     */
    public void b(String fileName) {
        apkFileName = fileName;
    }

    /**
     * Per-process start; the stand-in has no engine processes to prepare.
     */
    public void x() {
    }

    /** Whether this is a cloned app's process: never, clones run as host apps. */
    public boolean F() {
        return false;
    }

    /** Whether permissions are checked through the engine: no. */
    public boolean B() {
        return false;
    }

    /** Whether this process watches host package changes: the host's own process does. */
    public boolean D() {
        return true;
    }

    /** Whether the 32-bit plugin is installed: there is none. */
    public boolean O() {
        return false;
    }

    public void a(com.elrozo.virtual.client.core.c_2 hook) {
        crashHook = hook;
    }

    public com.elrozo.virtual.client.core.c_2 crashHook() {
        return crashHook;
    }

    /**
     * Stops the clone's processes for the user (-1: all); clones are host apps, so nothing runs here.
     */
    public void g(String pkg, int userId) {
    }

    /** Hands the host the guest side of the ad proxy, which runs in this process here. */
    public IAdProxyManager getAdProxyManager() {
        return AdProxyManager.get();
    }

    public Context k() {
        return context;
    }

    public PackageManager p() {
        return context.getPackageManager();
    }

    /** Whether the clone needs the 32-bit plugin: the stand-in runs every clone itself. */
    public boolean p(String pkg) {
        return false;
    }

    /**
     * Where a downloaded APK (the name given to b(String)) is stored.
     */
    public String r() {
        return new File(context.getFilesDir(), apkFileName == null ? "app.apk" : apkFileName).getAbsolutePath();
    }

    private SharedPreferences record() {
        return context.getSharedPreferences(RECORD, Context.MODE_PRIVATE);
    }

    /**
     * Clones an app from an APK file or an installed app's source dir, read with the host's
     * PackageManager. Flags: 4 a downloaded APK, 40 a first clone, 44 an update.
     */
    public InstallResult b(String path, int flags) {
        InstallResult result = new InstallResult();
        PackageInfo info = readPackage(path);
        if (info != null) {
            result.packageName = info.packageName;
            result.a = record().edit().putString(info.packageName, path).commit();
        }
        return result;
    }

    private PackageInfo readPackage(String path) {
        PackageManager pm = p();
        for (PackageInfo installed : pm.getInstalledPackages(0)) {
            ApplicationInfo app = installed.applicationInfo;
            if (app != null && path.equals(app.sourceDir)) {
                return installed;
            }
        }
        return new File(path).isFile() ? pm.getPackageArchiveInfo(path, 0) : null;
    }

    /** Removes the clone. */
    public boolean l(String pkg) {
        return record().contains(pkg) && record().edit().remove(pkg).commit();
    }

    /** Whether the app is cloned. */
    public boolean j(String pkg) {
        return pkg != null && record().contains(pkg);
    }

    public PackageSetting e(String pkg) {
        String path = record().getString(pkg, null);
        return path == null ? null : new PackageSetting(pkg, path);
    }

    /** The clone's launch intent for the user, or null when it is not cloned or has none. */
    public Intent d(String pkg, int userId) {
        if (!j(pkg)) {
            return null;
        }
        Intent intent = p().getLaunchIntentForPackage(pkg);
        if (intent != null) {
            intent.setPackage(pkg);
        }
        return intent;
    }

    /**
     * Starts the clone's activity from the host context, then tells the app that the clone came to
     * the front (RESUME_ACTIVITY) and, as the stand-in cannot watch it, that it left (FINISH_ACTIVITY).
     */
    public boolean a(Intent intent, int userId) {
        try {
            context.startActivity(new Intent(intent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (RuntimeException e) {
            return false;
        }
        String pkg = intent.getPackage();
        VClientImpl.get().bindApplication(pkg, pkg);
        context.sendBroadcast(new Intent(RESUME).setPackage(context.getPackageName())
                .putExtra("resume_activity_pkg_name", pkg));
        context.sendBroadcast(new Intent(FINISH).setPackage(context.getPackageName())
                .putExtra("key_is32BitPlugin", p(pkg)));
        return true;
    }

    /**
     * Puts a home-screen shortcut of the clone that opens ShortcutHandleActivity.
     */
    public boolean a(int userId, String pkg, Intent splash, c_2 naming) {
        Intent shortcut = shortcutIntent(userId, pkg, splash);
        if (shortcut == null) {
            return false;
        }
        PackageManager pm = p();
        String label;
        Bitmap icon;
        try {
            ApplicationInfo app = pm.getApplicationInfo(pkg, 0);
            label = naming.a(String.valueOf(app.loadLabel(pm)));
            icon = naming.a(toBitmap(app.loadIcon(pm)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ShortcutManager manager = context.getSystemService(ShortcutManager.class);
            ShortcutInfo info = new ShortcutInfo.Builder(context, pkg + "@" + userId)
                    .setShortLabel(label).setIcon(Icon.createWithBitmap(icon)).setIntent(shortcut).build();
            return manager != null && manager.requestPinShortcut(info, null);
        }
        context.sendBroadcast(new Intent("com.android.launcher.action.INSTALL_SHORTCUT")
                .putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcut)
                .putExtra(Intent.EXTRA_SHORTCUT_NAME, label)
                .putExtra(Intent.EXTRA_SHORTCUT_ICON, icon));
        return true;
    }

    /**
     * Takes the clone's home-screen shortcut away.
     */
    public boolean b(int userId, String pkg, Intent splash, c_2 naming) {
        Intent shortcut = shortcutIntent(userId, pkg, splash);
        if (shortcut == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ShortcutManager manager = context.getSystemService(ShortcutManager.class);
            if (manager != null) {
                manager.disableShortcuts(Collections.singletonList(pkg + "@" + userId));
            }
            return manager != null;
        }
        context.sendBroadcast(new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT")
                .putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcut));
        return true;
    }

    private Intent shortcutIntent(int userId, String pkg, Intent splash) {
        Intent launch = d(pkg, userId);
        if (launch == null) {
            return null;
        }
        Intent shortcut = new Intent(Intent.ACTION_VIEW).setClassName(context.getPackageName(),
                "com.bellevo.mulapp.dualspace.account.util.ShortcutHandleActivity");
        shortcut.putExtra("_VA_|_uri_", launch.toUri(0));
        shortcut.putExtra("_VA_|_user_id_", userId);
        if (splash != null) {
            shortcut.putExtra("_VA_|_splash_", splash.toUri(0));
        }
        return shortcut;
    }

    private static Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int size = Math.max(1, Math.max(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()));
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, size, size);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Names and pictures a shortcut: the label and icon it is given, the ones to show.
     */
    public interface c_2 {
        String a(String label);

        Bitmap a(Bitmap icon);
    }
}
