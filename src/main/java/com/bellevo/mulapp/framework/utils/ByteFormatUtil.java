/*
 * Converts byte counts to KB, MB and GB using 1024 as the step, either as truncated longs or as
 * floats, and builds display strings with one decimal place. Each format method calls the matching
 * float converter, formats with "%.1f" and can strip a zero fraction. formatSize picks the largest
 * unit the value reaches and appends its suffix. formatMemory and formatStorage take megabytes
 * instead, switch to G at 1024 and at 1000 respectively, and print two decimals. No state is kept
 * between calls.
 */
package com.bellevo.mulapp.framework.utils;

import android.annotation.SuppressLint;

/**
 * 字节大小格式化工具类
 * 支持三种单位向下换算
 * 1024B = 1KB
 * 1024KB = 1MB
 * 1024MB = 1GB
 */
@SuppressLint("DefaultLocale")
public class ByteFormatUtil {
    /**
     * 1KB
     */
    public static final long BYTES_PER_KB = 1024L;

    /**
     * 1KB
     */
    public static final float BYTES_PER_KB_FLOAT = 1024F;

    /**
     * 1MB
     */
    public static final long BYTES_PER_MB = 1024 * 1024L;

    /**
     * 1MB
     */
    public static final float BYTES_PER_MB_FLOAT = 1024 * 1024F;

    /**
     * 1GB
     */
    public static final long BYTES_PER_GB = 1024 * 1024 * 1024L;

    /**
     * 1GB
     */
    public static final float BYTES_PER_GB_FLOAT = 1024 * 1024 * 1024F;

    /**
     * B转换为KB
     *
     * @param sizeByte B
     * @return KB
     */
    public static long bytesToKb(long sizeByte) {
        // Integer division truncates, so 1536 bytes gives 1 and anything under 1024 gives 0.
        return sizeByte / BYTES_PER_KB;
    }

    /**
     * 以KB为单位格式化B
     *
     * @param sizeByte B
     * @return KB
     */
    public static String formatKb(long sizeByte,boolean cutPointZero) {
        // "%.1f" rounds to one decimal: 1536 bytes gives "1.5" and 2048 gives "2.0".
        String format = String.format("%.1f", bytesToKbFloat(sizeByte));
        // With cutPointZero set, "2.0" becomes "2"; the endsWith check leaves values such as "1.5"
        // untouched.
        if (cutPointZero && format.endsWith(".0")) {
            format = format.replace(".0", "");
        }
        return format;
    }

    /**
     * B转换为MB
     *
     * @param sizeByte B
     * @return MB
     */
    public static long bytesToMb(long sizeByte) {
        return sizeByte / BYTES_PER_MB;
    }

    /**
     * 以MB为单位格式化B
     *
     * @param sizeByte B
     * @return MB
     */
    public static String formatMb(long sizeByte,boolean cutPointZero) {
        String format = String.format("%.1f", bytesToMbFloat(sizeByte));
        if (cutPointZero && format.endsWith(".0")) {
            format = format.replace(".0", "");
        }
        return format;
    }

    /**
     * B转换为GB
     *
     * @param sizeByte B
     * @return GB
     */
    public static long bytesToGb(long sizeByte) {
        return sizeByte / BYTES_PER_GB;
    }

    /**
     * 以GB为单位格式化B
     *
     * @param sizeByte B
     * @return GB
     */
    public static String formatGb(long sizeByte,boolean cutPointZero) {
        String format = String.format("%.1f", bytesToGbFloat(sizeByte));
        if (cutPointZero && format.endsWith(".0")) {
            format = format.replace(".0", "");
        }
        return format;
    }

    /**
     * 以B/KB/MB/GB为单位格式化 B
     *
     * @param sizeByte B
     * @return 带单位的字符串
     */
    public static String formatSize(long sizeByte, boolean cutPointZero) {
        String result = "";
        // Negative sizes return the empty string rather than a formatted value.
        if (sizeByte < 0L) {
            return result;
        }
        // Example: 1023 gives "1023B", and 1536 fails this test but passes the next, giving
        // "1.5KB"; the B branch never has a fraction to strip.
        if (sizeByte < BYTES_PER_KB) {
            result = sizeByte + "B";
        } else if (sizeByte < BYTES_PER_MB) {
            result = String.format("%.1fKB", bytesToKbFloat(sizeByte));
        } else if (sizeByte < BYTES_PER_GB) {
            result = String.format("%.1fMB", bytesToMbFloat(sizeByte));
        } else {
            result = String.format("%.1fGB", bytesToGbFloat(sizeByte));
        }
        // The check uses contains rather than endsWith because the unit follows the digits, so
        // "2.0MB" becomes "2MB" while "1.5MB" is kept.
        if (cutPointZero && result.contains(".0")) {
            result = result.replace(".0", "");
        }
        return result;
    }


    /**
     * 格式化内存
     * 不小于1024M则转换为G单位
     * 否则以M为单位
     */
    public static String formatMemory(long sizeMb) {
        // Zero returns the empty string; a negative value passes the next test and comes out as,
        // for example, "-5M".
        if (sizeMb == 0) {
            return "";
        }
        String result;
        // Integer division is below 1 only under 1024, so 512 gives "512M" and 1536 gives "1.50G".
        if ((sizeMb / 1024) < 1) {
            result = sizeMb + "M";
        } else {
            float a = sizeMb / 1024f;
            result = String.format("%.2f", a) + "G";
        }
        return result;
    }

    /**
     * 格式化存储空间
     * 不小于1000M则转换为G单位
     * 否则以M为单位
     */
    public static String formatStorage(long sizeMb) {
        if (sizeMb == 0) {
            return "";
        }
        String result;
        // Uses a decimal step of 1000 here, so 999 gives "999M" and 1500 gives "1.50G".
        if ((sizeMb / 1000) < 1) {
            result = sizeMb + "M";
        } else {
            float a = sizeMb / 1000f;
            result = String.format("%.2f", a) + "G";
        }
        return result;
    }


    /**
     * B转换为KB
     *
     * @param sizeByte B
     * @return KB
     */
    public static float bytesToKbFloat(long sizeByte) {
        // Float division keeps the fraction, but float precision drops low digits on very large
        // byte counts.
        return sizeByte / BYTES_PER_KB_FLOAT;
    }

    /**
     * B转换为MB
     *
     * @param sizeByte B
     * @return MB
     */
    public static float bytesToMbFloat(long sizeByte) {
        return sizeByte / BYTES_PER_MB_FLOAT;
    }

    /**
     * B转换为GB
     *
     * @param sizeByte B
     * @return GB
     */
    public static float bytesToGbFloat(long sizeByte) {
        return sizeByte / BYTES_PER_GB_FLOAT;
    }
}
