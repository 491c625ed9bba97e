/*
 * Static helpers that query the device's package and process state, read this app's own version,
 * signature and installer, and start an APK install. Most lookups go through the shared context
 * from AppContextHolder and swallow failures into fallback values such as false, -1, 0, "",
 * "unknown", "error" or an empty list. getChannel reads a channel name once, first from a file
 * inside this app's APK and then from manifest meta-data, and caches it in a static field for
 * later calls.
 */
package com.bellevo.mulapp.framework.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import ad.mediation.CollectionUtil;
import ad.mediation.Converter;
import ad.mediation.Logger;

/**
 * App utility class
 */
public class AppUtil {

    /**
     * Path of the entry read from this app's own APK by getChannel.
     */
    public static final String CHANNEL_FILE = "META-INF/CHANNEL";
    /**
     * Prefix that isInstalledByDataDir joins with the package name to form a path.
     */
    public static String dataDir = "/data/data/";
    /**
     * Null means not read yet. After the first getChannel call it is never null again.
     */
    static String channel = null;

    private static final String TAG = "AppUtil";

    public static boolean isPackageInstalled(final Context context, String packageName) {
        try {
            // A linear scan of the full installed list, stopping at the first match. Any exception
            // gives false.
            List<PackageInfo> pkgList = context.getPackageManager().getInstalledPackages(0);
            if (pkgList != null) {
                for (int i = 0; i < pkgList.size(); i++) {
                    if (TextUtils.equals(pkgList.get(i).packageName, packageName)) {
                        return true;
                    }
                }
            }

        } catch (Exception e) {
            Logger.logException(e);
        }
        return false;
    }

    public static boolean isPackageExists(String appPackageName) {
        try {
            // getApplicationInfo throws when the package is unknown. Any Throwable, including a
            // null context, therefore means the package does not exist.
            AppContextHolder.getAppContext().getPackageManager().getApplicationInfo(appPackageName, 0);
        } catch (Throwable t) {
            return false;
        }
        return true;
    }

    public static String getPackageName() {
        return AppContextHolder.getAppContext().getPackageName();
    }

    public static boolean isServiceRunning(Context context, String serviceName) {
        if (TextUtils.isEmpty(serviceName)) {
            return false;
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return false;
        }
        ArrayList<ActivityManager.RunningServiceInfo> serviceList = (ArrayList<ActivityManager.RunningServiceInfo>) activityManager
                .getRunningServices(Integer.MAX_VALUE);
        if (serviceList == null || serviceList.isEmpty()) {
            return false;
        }
        for (int i = 0; i < serviceList.size(); i++) {
            // Only the service's class name is compared, not its package, so a same-named class in
            // any app also counts.
            if (TextUtils.equals(serviceName, serviceList.get(i).service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static String getInstallerPackageName() {
        try {
            PackageManager pm = AppContextHolder.getAppContext().getPackageManager();

            String installer = pm.getInstallerPackageName(getPackageName());
            // Both null and empty installers become "unknown", as does any exception.
            if (TextUtils.isEmpty(installer)) {
                installer = "unknown";
            }
            return installer;
        } catch (Exception e) {
            return "unknown";
        }
    }

    public static String getSignatureSha1() {
        try {
            android.content.pm.PackageManager packageManager = AppContextHolder.getAppContext().getPackageManager();
            android.content.pm.PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(),
                    android.content.pm.PackageManager.GET_SIGNATURES);
            android.content.pm.Signature[] signs = packageInfo.signatures;
            // Only the first signature is hashed.
            android.content.pm.Signature sign = signs[0];
            byte[] sha1 = sign.toByteArray();
            byte[] digest = java.security.MessageDigest.getInstance("SHA1").digest(sha1);
            StringBuilder sb = new StringBuilder();
            String hexString = null;
            for (int i = 0; i < digest.length; i++) {
                // Each byte becomes two uppercase hex digits, with a leading zero added, and
                // digits are joined by colons. The bytes 0x0A and 0xFF give "0A:FF", so a 20-byte
                // SHA-1 gives a 59-character string.
                hexString = Integer.toHexString(0xFF & digest[i]).toUpperCase(Locale.US);
                if (hexString.length() == 1) {
                    sb.append("0");
                }
                sb.append(hexString);
                if (i != digest.length - 1) {
                    sb.append(":");
                }
            }
            return sb.toString();
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Returned for a missing package or a missing SHA1 algorithm; other exceptions are not
        // caught.
        return "error";
    }

    /**
     * 参数必须去空格
     */
    public static boolean isInstalledByDataDir(String packageName) {
        // A null name throws here. " com.foo " becomes the path "/data/data/com.foo".
        packageName = packageName.trim();
        String path = dataDir + packageName;
        boolean isExist = new File(path).exists();
        Logger.d("isAppInstalledViaDirectoryInventory", packageName, isExist);
        return isExist;
    }

    public static int getInstalledVersionCode(Context context, String pkgName) {
        try {
            PackageManager pm = context.getPackageManager();
            List<PackageInfo> pkgList = pm.getInstalledPackages(0);
            if (pkgList != null) {
                for (int i = 0; i < pkgList.size(); i++) {
                    PackageInfo pi = pkgList.get(i);
                    if (TextUtils.equals(pkgList.get(i).packageName, pkgName)) {
                        return pi.versionCode;
                    }
                }
            }

        } catch (Throwable t) {
            Logger.logException(t);
        }
        // -1 means not found or failed, which stays distinct from any real version code.
        return -1;
    }

    public static int getVersionCode() {
        try {
            Context context = AppContextHolder.getContext();
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            if (packageInfo != null) {
                return packageInfo.versionCode;
            }
        } catch (Throwable t) {
            Logger.logException(t);
        }
        // 0 signals failure.
        return 0;
    }

    public static String getVersionName() {
        try {
            Context context = AppContextHolder.getContext();
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            if (packageInfo != null) {
                return packageInfo.versionName;
            }
        } catch (Throwable t) {
            Logger.logException(t);
        }
        // An empty string signals failure or no version name.
        return "";
    }

    public static boolean isAppInForeground() {
        //实现不准确，只能判断前台为自己的Top Activity Name，而不是Application。
        Context context = AppContextHolder.getContext();
        String myPackageName = context.getPackageName();
        String topActName = getTopPackageName();
        // A null package or top package gives false. Matching is a prefix test, so a package whose
        // name merely starts with this app's name also passes.
        return (myPackageName != null) && (topActName != null) && topActName.startsWith(myPackageName);
    }

    public static String getTopPackageName() {
        Context context = AppContextHolder.getContext();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for at most one task, the top one. An empty list gives null.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!CollectionUtil.isEmpty(tasks)) {
            ComponentName topActivity = tasks.get(0).topActivity;
            return topActivity.getPackageName();
        } else {
            return null;
        }
    }

    public static void killOtherProcesses(Activity activity){
        ActivityManager activityManager = (ActivityManager) activity.getSystemService(Activity.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if(appProcesses == null || appProcesses.isEmpty()){
            return;
        }
        for (int i = 0; i < appProcesses.size(); i++){
            ActivityManager.RunningAppProcessInfo procInfo = appProcesses.get(i);
            // Processes whose names start with this app's package, such as its ":remote" ones, are
            // kept. Every other listed process is passed to killProcess.
            if(!procInfo.processName.startsWith(activity.getApplication().getPackageName())){
                Process.killProcess(procInfo.pid);
            }
        }
    }

    /**
     * Check whether the application has the specified permission.
     * Such as "android.permission.CAMERA"
     *
     * @param context     - application context.
     * @param permission - permission's name.
     * @return boolean - true have the permission, otherwise false.
     */
    public static boolean hasPermission(Context context, String permission, String packageName) {
        try {
            // An empty or null packageName falls back to this app, so the permission is checked
            // for itself.
            if (TextUtils.isEmpty(packageName)) {
                packageName = context.getPackageName();
            }
            PackageManager pm = context.getPackageManager();
            return pm.checkPermission(permission, packageName) == PackageManager.PERMISSION_GRANTED;
        } catch (Throwable t) {
            Logger.e(TAG, t);
            return false;
        }
    }

    public static boolean killBackgroundProcesses(String packageName) {
        Context context = AppContextHolder.getContext();
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Returns true once the request has been issued; it does not report whether anything was
        // killed.
        am.killBackgroundProcesses(packageName);
        return true;
    }

    public static void installApk(Context context, final String apkPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.fromFile(new File(apkPath));
        // From Android 7 a file URI may not leave the app, so the file goes through the FileProvider.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority must match a FileProvider declared in the manifest with this suffix,
            // or getUriForFile throws.
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider.share.img", new File(apkPath));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    public static List<PackageInfo> getInstalledPackages(final Converter<PackageInfo, Boolean> filter) {
        try {
            List<PackageInfo> result = AppContextHolder.getContext().getPackageManager().getInstalledPackages(0);
            if (filter != null) {
                // A null filter returns the unfiltered list. Any exception returns a new empty
                // list.
                return CollectionUtil.filter(result, filter);
            }
            return result;
        } catch (Exception e) {
            return new ArrayList<PackageInfo>();
        }
    }

    public static List<String> getInstalledPackageNames() {
        return CollectionUtil.map(getInstalledPackages(null), new Converter<PackageInfo, String>() {
            @Override
            public String apply(PackageInfo info) {
                return info.packageName;
            }
        });
    }

    public static List<String> getUserPackageNames() {
        return CollectionUtil.map(CollectionUtil.filter(getInstalledPackages(null), new Converter<PackageInfo, Boolean>() {
            @Override
            public Boolean apply(PackageInfo info) {
                // Keeps only packages with uids at or above FIRST_APPLICATION_UID and without
                // FLAG_SYSTEM. A package with uid 1000 is dropped.
                if (info.applicationInfo.uid < Process.FIRST_APPLICATION_UID) {
                    return false;
                }
                int flags = info.applicationInfo.flags;
                return (flags & ApplicationInfo.FLAG_SYSTEM) <= 0;
            }
        }), new Converter<PackageInfo, String>() {
            @Override
            public String apply(PackageInfo info) {
                return info.packageName;
            }
        });
    }

    public static boolean isProcessRunning(final Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
        List<String> proc = CollectionUtil.map(appProcesses, new Converter<ActivityManager.RunningAppProcessInfo, String>() {
            @Override
            public String apply(ActivityManager.RunningAppProcessInfo runningAppProcessInfo) {
                // Each process is represented by the first package in its pkgList. The names are
                // then put into a set, so the lookup matches a package only when it is listed
                // first.
                return runningAppProcessInfo.pkgList[0];
            }
        });
        Set<String> nameList = new HashSet<String>(proc);
        return nameList.contains(packageName);
    }

    public static String getChannel() {
        Logger.d(TAG, "getChannel" + channel);
        if (channel == null) {
            // Set to "" before reading, so a failed read leaves "" cached and later calls do not
            // retry.
            channel = "";

            ZipFile zipfile = null;
            String apkPath = AppContextHolder.getAppContext().getPackageCodePath();
            try {
                zipfile = new ZipFile(apkPath);
                InputStream inputStream = zipfile.getInputStream(new ZipEntry(CHANNEL_FILE));
                channel = FileUtil.readAsString(inputStream);
                // Newlines in the file are removed, so "store\n" becomes "store".
                channel = channel.replaceAll("\n","");
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The zip file is closed in finally whether or not the read succeeded.
                if (zipfile != null) {
                    try {
                        zipfile.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Falls back to the "channel" meta-data entry only when the APK file gave nothing.
            if (TextUtils.isEmpty(channel)) {
                try {
                    PackageManager pm = AppContextHolder.getContext().getPackageManager();
                    ApplicationInfo appInfo = pm.getApplicationInfo(AppContextHolder.getContext().getPackageName(), PackageManager.GET_META_DATA);
                    channel = appInfo.metaData == null ? null : appInfo.metaData.getString("channel");
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                // A missing meta-data bundle or key is stored as "", so callers never get null.
                if (channel == null) {
                    channel = "";
                }
            }
        }
        return channel;
    }


}
