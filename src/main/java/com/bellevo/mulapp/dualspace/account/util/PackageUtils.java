/*
 * Classifies an installed package as system-level by its persistent flag, its uid or its system
 * flag, and matches one fixed package name.
 */
package com.bellevo.mulapp.dualspace.account.util;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Process;

public class PackageUtils {

    public static boolean isSystemApp(PackageInfo packageInfo) {
        // Is persistent app
        if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_PERSISTENT) != 0) {
            return true;
        }

        //uid system
        if (packageInfo.applicationInfo.uid <= Process.SYSTEM_UID) {
            return true;
        }
        // Is system app
        if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
            return true;
        }

        return false;
    }

    public static boolean isHuaweiAccount(String myPackageName) {
        // Calling equals on the literal makes a null name return false.
        return "com.huawei.hwid".equals(myPackageName);
    }
}
