/*
 * Reads facts about the running device: system properties through a getprop child process, a MIUI
 * check built on two of those properties, a MediaTek chip test over /proc/cpuinfo, and the kernel
 * string from /proc/version. getSystemProperty is the shared path for property lookups, and isMiui
 * keeps its answer in a static field.
 */
package com.bellevo.mulapp.framework.utils;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import ad.mediation.Logger;

public class SystemUtil {
    private static final String TAG = "SystemUtil";

    public static String getSystemProperty(String key) {
        String result = null;
        // A null or empty key skips the process and returns null; any error while starting or
        // reading the process is logged and also leaves null.
        if (!TextUtils.isEmpty(key)) {
            Process process = null;
            try {
                process = Runtime.getRuntime().exec("getprop " + key);
                // The result is whatever text FileUtil.readString builds from the command's output
                // stream, and the process is destroyed only after that read finishes.
                result = FileUtil.readString(process.getInputStream());
                process.destroy();
            } catch (Throwable e) {
                Logger.e(TAG, "Unable to read sysprop " + key, e);
            }
        }
        Logger.d(TAG, "getSystemProperty: " + key + " = " + result);
        return result;
    }

    private static Boolean isMiui;

    public static boolean isMiui() {
        // Once a result has been stored, no further processes are started.
        if (isMiui != null) return isMiui;

        String versionName = getSystemProperty("ro.miui.ui.version.name");

        // A non-empty version name answers true at once; otherwise the version code property
        // decides.
        if (!TextUtils.isEmpty(versionName)) {
            return true;
        }

        versionName = getSystemProperty("ro.miui.ui.version.code");

        // The outcome of the code lookup, true or false, is stored for later calls.
        isMiui = !TextUtils.isEmpty(versionName);
        return isMiui;
    }

    public static boolean isMediatekCpu() {
        String[] chipNames = new String[]{"mt6575", "mt6573", "mt6577", "mt6589"};
        boolean isMatch = false;
        BufferedReader br = null;
        FileReader fileReader = null;
        try {
            fileReader = new FileReader("/proc/cpuinfo");
            br = new BufferedReader(fileReader);
            String line = null;
            while ((line = br.readLine()) != null) {
                line = line.toLowerCase();
                // Lowercased lines containing "hardware" are split on ':' and the trimmed second
                // part must equal a chip name exactly, so "Hardware : MT6589" matches "mt6589".
                if (line.contains("hardware")) {
                    String[] temp = line.split(":");
                    if (temp != null && temp.length >= 2) {
                        for (String chip : chipNames) {
                            if (chip.equals(temp[1].toLowerCase().trim())) {
                                isMatch = true;
                                // A matching chip counts only when the property parses as "true",
                                // ignoring case; a null or any other value gives false. The break
                                // leaves only the chip loop, so reading continues and a later
                                // hardware line can change the result.
                                final boolean ret = Boolean.parseBoolean(getSystemProperty("ro.mediatek.gemini_support"));
                                if (ret) {
                                    isMatch = true;
                                } else {
                                    isMatch = false;
                                }
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "read cpu info file exception : ", e);
        } finally {
            // Closing the BufferedReader also closes the FileReader it wraps.
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    Logger.e(TAG, "close cpu info file exception : ", e);
                }
            }
        }
        return isMatch;
    }

    public static String getKernelVersion() {
        // A null read becomes "", and newlines are removed so the version comes back as one line.
        String kernelVersion = FileUtil.readFile("/proc/version");
        if (kernelVersion != null) {
            kernelVersion = kernelVersion.replaceAll("\n", "");
        } else {
            kernelVersion = "";
        }
        return kernelVersion;
    }
}
