/*
 * Lists thermal directories under two sysfs roots; both methods use the same logic and differ only
 * in the root path. Each returns the absolute paths of subdirectories whose names contain
 * "thermal". A missing root or a listing that cannot be read gives an empty list rather than null.
 */
package com.bellevo.mulapp.framework.utils;

import java.io.File;
import java.util.ArrayList;

public class ThermalUtil {

    /**
     * These fields are neither private nor final, so code in the same package can change the roots
     * before listing.
     */
    static String VIRTUAL_THERMAL_PATH = "/sys/devices/virtual/thermal/";
    static String THERMAL_PATH = "/sys/class/thermal/";

    public static ArrayList<String> listVirtualThermalDirs() {
        File[] list;
        ArrayList<String> dirs = new ArrayList<>();
        File root = new File(VIRTUAL_THERMAL_PATH);
        if (!root.exists()) {
            return dirs;
        }
        // listFiles returns null when the path is not a directory or an I/O error occurs, and its
        // order is not guaranteed.
        list = root.listFiles();
        if (list != null) {
            for (int i = 0; i < list.length; i++) {
                File file = list[i];
                // Substring match: "thermal_zone0" is kept, while a sibling such as
                // "cooling_device0" is skipped.
                if (file.isDirectory() && file.getName().contains("thermal")) {
                    dirs.add(file.getAbsolutePath());
                }
            }
        }
        return dirs;
    }

    public static ArrayList<String> listThermalDirs() {
        File[] list;
        ArrayList<String> dirs = new ArrayList<>();
        File root = new File(THERMAL_PATH);
        if (!root.exists()) {
            return dirs;
        }
        list = root.listFiles();
        if (list != null) {
            for (int i = 0; i < list.length; i++) {
                File file = list[i];
                if (file.isDirectory() && file.getName().contains("thermal")) {
                    dirs.add(file.getAbsolutePath());
                }
            }
        }
        return dirs;
    }
}
