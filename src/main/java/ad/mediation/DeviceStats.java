/*
 * Reads device health figures from Linux sysfs and procfs files and from the telephony
 * SignalStrength object. Each public method stands alone and turns a read or parse failure into a
 * fallback value (0, -1 or null) instead of throwing. readLongFromFile serves both the battery
 * probe and the CPU frequency probe. Only getCpuLoad keeps state: two static counters that make
 * each result relative to the previous call.
 */
package ad.mediation;

import android.telephony.SignalStrength;

import com.bellevo.mulapp.framework.utils.FileUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

public class DeviceStats {
    public static final String THERMAL_ZONE_PREFIX = "thermal_zone";
    public static final String THERMAL_TYPE_FILE = "type";
    public static final String THERMAL_TEMP_FILE = "temp";
    public static final String CPU_TYPE_MARKER = "cpu";
    private static final String PROC_STAT_PATH = "/proc/stat";
    public static final String TAG = DeviceStats.class.getSimpleName() + ":jdoe";

    /**
     * Uses the first of the two thermal roots that exists as a directory, so a device exposing
     * both reads only /sys/class/thermal/; returns 0 when neither exists.
     */
    public static float getThermalTemperature() {
        File thermalZone = null;
        String[] possiblePaths = new String[]{"/sys/class/thermal/", "/sys/devices/virtual/thermal/"};
        for (String p : possiblePaths) {
            File file = new File(p);
            if (file.exists() && file.isDirectory()) {
                thermalZone = file;
                break;
            }
        }
        if (thermalZone != null) {
            return readCpuTemperature(thermalZone);
        }
        return 0;
    }

    /**
     * Reads only the first zone, in listFiles order, whose type text contains "cpu", and returns
     * there without trying later cpu zones. Values 2 to 99 are taken as degrees, and values 1001
     * to 99999 as millidegrees, so "45000" becomes 45 by integer division. Anything else, such as
     * "1", "150" or "-5" (which fails the digits-only pattern), yields 0.
     */
    private static float readCpuTemperature(File file) {
        // Find out all the thermal_zones.
        File[] thermalZones = file.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                if (filename.contains(THERMAL_ZONE_PREFIX)) {
                    return true;
                }
                return false;
            }
        });
        if (thermalZones == null || thermalZones.length == 0) {
            return 0;
        }
        // Iterate over all the thermal_zones to find out the cpu temperature.
        for (File zone : thermalZones) {
            File typeFile = new File(zone, THERMAL_TYPE_FILE);
            if (typeFile.exists()) {
                if (FileUtil.readText(typeFile).toLowerCase().contains(CPU_TYPE_MARKER)) {
                    File tempFile = new File(zone, THERMAL_TEMP_FILE);
                    String temp = FileUtil.readFirstLine(tempFile);
                    if (temp.matches("^\\d+$")) {
                        try {
                            int t = Integer.parseInt(temp);
                            if (t <= 1 || t >= 100) {
                                if (t > 1000 && t < 100000) {
                                    t /= 1000;
                                    return t;
                                }
                            } else {
                                return t;
                            }
                        } catch (Throwable e) {
                            return 0;
                        }
                    }
                    return 0;
                }
            }
        }
        return 0;
    }

    /**
     * Counters from the previous getCpuLoad call, shared by every caller; both start at 0, so the
     * first call measures the totals since boot.
     */
    private static long lastTotalTime = 0, lastIdleTime = 0;

    /**
     * Reads the aggregate first line of /proc/stat, so statList[4] is idle time and indexes 1-3
     * and 5-7 are busy time. The result is busy delta / (idle delta + busy delta); for example,
     * busy 800 to 1000 and idle 2800 to 3000 give 200/400 = 0.5. Two calls with no elapsed time
     * give 0/0, which is NaN. Returns -1 on failure and leaves the counters unchanged.
     */
    public static float getCpuLoad() {
        float cpuLoad = -1;
        BufferedReader statReader = null;
        try {
            statReader = new BufferedReader(new InputStreamReader(new FileInputStream(new File(PROC_STAT_PATH))));
            String currentLoad = statReader.readLine();
            String[] statList = currentLoad.split("\\s+");
            long lastIdle = Long.parseLong(statList[4]);
            long totalTime = Long.parseLong(statList[1]) + Long.parseLong(statList[2]) + Long.parseLong(statList[3])
                    + Long.parseLong(statList[5]) + Long.parseLong(statList[6]) + Long.parseLong(statList[7]);
            float loadAvg = 1.0f * (totalTime - lastTotalTime) / (lastIdle -
                    lastIdleTime + (totalTime - lastTotalTime));
            Logger.debug(TAG, "loadAvg", loadAvg, totalTime, lastTotalTime, lastIdle, lastIdleTime);
            lastTotalTime = totalTime;
            lastIdleTime = lastIdle;
            cpuLoad = loadAvg;
        } catch (Throwable ioException) {
            Logger.error(TAG, ioException.getMessage());
        } finally {
            if (statReader != null) {
                try {
                    statReader.close();
                } catch (Throwable ioe) {
                    Logger.error(TAG, ioe.getMessage());
                }
            }
        }
        return cpuLoad;
    }

    /**
     * Parses only the first line; a missing file, an empty file or non-numeric text all give null,
     * because every failure is caught.
     */
    private static Long readLongFromFile(File file) {
        Long value = null;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
            String valueString = reader.readLine();
            value = Long.parseLong(valueString);
        } catch (Throwable e) {
            Logger.debug(TAG, e.toString());
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        return value;
    }

    /**
     * The first path that exists decides the result: if reading it yields null, the later paths
     * are not tried.
     */
    public static Long getBatteryCurrent() {
        Long value = null;
        String pathArray[] = {"/sys/class/power_supply/battery/batt_current", "/sys/class/power_supply/battery/batt_current",
                "/sys/class/power_supply/battery/current_now", "/sys/class/power_supply/battery/batt_chg_current",
                "/sys/class/power_supply/battery/charger_current", "/sys/class/power_supply/max17042-0/current_now"};
        for (String path : pathArray) {
            File file = new File(path);
            if (file.exists()) {
                value = readLongFromFile(file);
                Logger.debug(TAG, path, value);
                break;
            }
        }
        return value;
    }

    /**
     * Probes cpu0 to cpu15 and returns {cores with a positive current frequency, cores whose
     * directory exists}.
     */
    public static int[] getCpuFreqCounts() {
        int maxCpuCount = 16;
        int activeCount = 0;
        int count = 0;
        for (int i = 0; i < maxCpuCount; i++) {
            File file = new File("/sys/devices/system/cpu/cpu" + i);
            if (file.exists()) {
                count++;
                File freqFile = new File("sys/devices/system/cpu/cpu" + i + "/cpufreq/scaling_cur_freq");
                if (freqFile.exists()) {
                    Long freq = readLongFromFile(freqFile);
                    if (freq != null && freq > 0) {
                        activeCount++;
                    }
                }
            }
        }
        int[] countArray = new int[2];
        countArray[0] = activeCount;
        countArray[1] = count;
        return countArray;
    }

    /**
     * Looks up getLevel by reflection; a missing method, an access failure or a null argument all
     * return 0, so callers cannot tell a failure from level 0.
     */
    public static int getSignalLevel(SignalStrength signalStrength) {
        try {
            Method getLevelMethod = SignalStrength.class.getDeclaredMethod("getLevel");
            int level = (Integer) getLevelMethod.invoke(signalStrength);
            Logger.debug(TAG, "level", level);
            return level;
        } catch (Throwable e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Uses the same reflective pattern as getSignalLevel; positive readings are clamped to 0, so
     * the result is either a non-positive dBm or 0.
     */
    public static int getSignalDbm(SignalStrength signalStrength) {
        try {
            Method getDbmMethod = SignalStrength.class.getDeclaredMethod("getDbm");
            int dbm = (Integer) getDbmMethod.invoke(signalStrength);
            Logger.debug(TAG, "dbm", dbm);
            if (dbm > 0) {
                return 0;
            }
            return dbm;
        } catch (Throwable e) {
            e.printStackTrace();
            return 0;
        }
    }

}
