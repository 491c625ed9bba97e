/*
 * Static logging helpers that write to android.util.Log only when Log.isLoggable allows the tag at
 * the requested level. Each message gets a location prefix built from the call stack. isEnabled
 * returns true, so the tag passed in is always used, and getCallerClassName matters only if that
 * changes. buildLocation and getOuterCallerClassName read fixed stack depths, so they must be
 * called directly from one of the public log methods.
 */
package com.bellevo.muladapter.log;

import android.annotation.SuppressLint;
import android.util.Log;

import com.bellevo.muladapter.StringDecoder;

import java.util.Locale;

public class Logger {

    public static final String TAG = StringDecoder.decode("");

    /**
     * Without a system property set for the tag, Log.isLoggable allows only INFO and above, so
     * verbose and debug calls normally print nothing.
     */
    private static boolean isLoggable(String tag, int level) {
        return Log.isLoggable(tag, level);
    }

    public static void error(String tag, String text) {
        if (isLoggable(tag, Log.ERROR)) {
            String loc = buildLocation();
            Log.e((!isEnabled()) ? getCallerClassName() : tag, loc + text);
        }
    }

    public static void verbose(String tag, String text) {
        if (isLoggable(tag, Log.VERBOSE)) {
            String loc = buildLocation();
            Log.v((!isEnabled()) ? getCallerClassName() : tag, loc + text);
        }
    }

    public static void debug(String tag, String text) {
        if (isLoggable(tag, Log.DEBUG)) {
            String loc = buildLocation();
            Log.d((!isEnabled()) ? getCallerClassName() : tag, loc + text);
        }
    }

    @SuppressLint("DefaultLocale")
    private static String buildLocation() {
        // On Android, frames 0 and 1 belong to the stack walk itself, 2 is this method and 3 is
        // the public log method, so index 4 is the code that called Logger.
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        if (stackTrace != null && stackTrace.length >= 4) {
            String method = stackTrace[4].getMethodName();
            int line = stackTrace[4].getLineNumber();
            return String.format(StringDecoder.decode(""), getOuterCallerClassName(), method, line, Locale.CHINESE);
        } else {
            return null;
        }
    }

    private static String getCallerClassName() {
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        if (stackTrace != null && stackTrace.length >= 4) {
            String originalClassName = stackTrace[4].getClassName();
            if (originalClassName == null) {
                return null;
            }
            int start = originalClassName.lastIndexOf(StringDecoder.decode(""));
            if (start != -1 && start < originalClassName.length()) {
                originalClassName = originalClassName.substring(start + 1);
            }
            // Cutting at the first '$' reports nested and anonymous classes as their outermost
            // class; for example, Outer$Inner$1 becomes Outer.
            start = originalClassName.indexOf('$');
            if (start != -1) {
                originalClassName = originalClassName.substring(0, start);
            }
            return originalClassName;
        } else {
            return null;
        }
    }

    // When false, the caller's class name is used as the log tag
    private static boolean isEnabled() {
        return true;
    }

    /**
     * Same as error, but the throwable is passed on so Log appends its stack trace.
     */
    public static void errorWithThrowable(String tag, String text, Throwable t) {
        if (isLoggable(tag, Log.ERROR)) {
            String loc = buildLocation();
            Log.e((!isEnabled()) ? getCallerClassName() : tag, loc + text, t);
        }
    }

    private static String getOuterCallerClassName() {
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        if (stackTrace != null && stackTrace.length >= 4) {
            // This method is called from buildLocation, one frame deeper, so index 5 names the
            // same caller whose method and line buildLocation reads at index 4.
            String originalClassName = stackTrace[5].getClassName();
            if (originalClassName == null) {
                return null;
            }
            int start = originalClassName.lastIndexOf(StringDecoder.decode(""));
            if (start != -1 && start < originalClassName.length()) {
                originalClassName = originalClassName.substring(start + 1);
            }
            start = originalClassName.indexOf('$');
            if (start != -1) {
                originalClassName = originalClassName.substring(0, start);
            }
            return originalClassName;
        } else {
            return null;
        }
    }
}
