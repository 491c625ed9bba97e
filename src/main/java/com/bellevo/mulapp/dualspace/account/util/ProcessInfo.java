/*
 * Classifies the current process once at startup and keeps the result in public static flags. init
 * must run before any getter, since every flag starts false. getProcessType maps the flags to a
 * name.
 */
package com.bellevo.mulapp.dualspace.account.util;

import android.content.Context;

import com.bellevo.mulapp.framework.utils.ProcessUtil;

public class ProcessInfo {

    public static final String SERVICE_SUFFIX = ":service";
    private static final String MAIN_APP_NAME = "main_application";
    private static final String SERVICE_APP_NAME = "service_application";
    private static final String VA_APP_NAME = "va_application";
    private static final String PLUGIN32_APP_NAME = "32bit_plugin_application";

    public static boolean mainProcess;
    public static boolean serviceProcess;
    public static boolean otherProcess;
    public static boolean arm32Addon;
    public static boolean arm64Addon;

    /**
     * Exactly one flag is set per call. The package name checks come first, so both addon packages
     * are marked as addons whatever their process name.
     */
    public static void init(Context context) {
        String processName = findProcessName(context);
        if (context.getPackageName().equals("com.bellevo.mulapp.dualspace.account.addon.arm64")) {
            arm64Addon = true;
        } else if (context.getPackageName().equals("com.bellevo.mulapp.dualspace.account.addon.arm32")) {
            arm32Addon = true;
        } else if (processName.equals(context.getPackageName())) {
            mainProcess = true;
        } else if (processName.contains(SERVICE_SUFFIX)) {
            serviceProcess = true;
        } else {
            otherProcess = true;
        }
    }


    private static String findProcessName(Context context) {
        String processName = ProcessUtil.getProcessName(context);
        if (processName == null) {
            // Throws instead of guessing, so init fails when the process name cannot be found.
            throw new RuntimeException("processName = null");
        }
        return processName;
    }

    public static boolean isMainProcess() {
        return mainProcess;
    }

    public static boolean isServiceProcess() {
        return serviceProcess;
    }

    public static boolean isOtherProcess() {
        return otherProcess;
    }

    public static boolean is32bitPlugin() {
        return arm32Addon;
    }

    public static boolean is64bitPlugin() {
        return arm64Addon;
    }

    /**
     * Checks in order: main, then service, then the 32-bit addon. Every other case, including
     * otherProcess and the 64-bit addon, falls through to the va_application name.
     */
    public static String getProcessType() {
        if (isMainProcess()) return MAIN_APP_NAME;
        else if (isServiceProcess()) return SERVICE_APP_NAME;
        else {
            if (is32bitPlugin()) {
                return PLUGIN32_APP_NAME;
            }
            return VA_APP_NAME;
        }

    }
}
