/*
 * Reports whether the first ABI in Build.SUPPORTED_ABIS starts with "x86", which covers both x86
 * and x86_64.
 */
package com.bellevo.mulapp.dualspace.account.util;

import android.os.Build;

public class DeviceUtil {

    /**
     * Whether the device's primary ABI is an x86 one.
     */
    public static boolean isX86() {
        String[] abis = Build.SUPPORTED_ABIS;
        return abis != null && abis.length > 0 && abis[0].startsWith("x86");
    }
}
