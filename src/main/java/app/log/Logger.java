/*
 * Wraps android.util.Log with a tag-length guard and a prefix built from the current call stack.
 * Each public method shortens an over-long tag to the default, asks Log.isLoggable about the level
 * and then writes the message after callerPrefix. verboseIfDebug also requires debugEnabled, which
 * is fixed once at class load by checking for a marker file in the public Downloads directory. The
 * default tag is set in the static initializer.
 */
package app.log;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.util.Locale;

public class Logger {

    /**
     * Returns true unconditionally, so every log call below uses the resolved tag rather than
     * callerTag.
     */
    private static boolean isEnabled() {
        return true;
    }

    /**
     * Evaluated once during class initialization; creating or deleting the marker file later has
     * no effect until the class is loaded again.
     */
    private static final boolean debugEnabled = computeDebugStatus();
    /**
     * Assigned in the static block at the end of the class, and used by resolveTag as the
     * fallback.
     */
    public static final String tag;

    // Simple class name of the code that called the log method
    private static String callerClassName() {
        String callerClazzName = null;
        // The stack frames depend on call depth, so this helper gives the intended frame only when
        // it is reached through callerPrefix from a public log method.
        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        if (stackTraceElements != null && stackTraceElements.length >= 4) {
            callerClazzName = stackTraceElements[4 + 1].getClassName();
            if (null == callerClazzName) {
                return null;
            }
            // Keeps only the text after the last decoded separator, so a qualified name is cut
            // down to its final segment.
            int lastIndex = callerClazzName.lastIndexOf(
                    com.bellevo.muladapter.StringDecoder.decode(""));
            if (-1 != lastIndex && lastIndex < callerClazzName.length()) {
                callerClazzName = callerClazzName.substring(lastIndex + 1);
            }

            // Cuts at the first '$', so an inner or anonymous class such as Outer$1 is reported as
            // Outer.
            int lastIndexOfDollar = callerClazzName.indexOf('$');
            if (-1 != lastIndexOfDollar) {
                callerClazzName = callerClazzName.substring(0, lastIndexOfDollar);
            }
        }

        return callerClazzName;
    }

    @SuppressLint({"DefaultLocale"})
    private static String callerPrefix() {
        String prefix = null;
        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        if (stackTraceElements != null && stackTraceElements.length >= 4) {
            prefix = String
                    .format(com.bellevo.muladapter.StringDecoder.decode(
                            ""),
                            Logger.callerClassName(), stackTraceElements[4].getMethodName(),
                            stackTraceElements[4].getLineNumber(), Locale.CHINESE);
        }

        return prefix;
    }

    /**
     * Trims the name the same way as callerClassName, but reads frame 4 instead of frame 5.
     */
    private static String callerTag() {
        String callerClazzName = null;
        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        if (stackTraceElements != null && stackTraceElements.length >= 4) {
            callerClazzName = stackTraceElements[4].getClassName();
            if (null == callerClazzName) {
                return null;
            }
            int lastIndex = callerClazzName.lastIndexOf(
                    com.bellevo.muladapter.StringDecoder.decode(""));
            if (-1 != lastIndex && lastIndex < callerClazzName.length()) {
                callerClazzName = callerClazzName.substring(lastIndex + 1);
            }

            int lastIndexOfDollar = callerClazzName.indexOf('$');
            if (-1 != lastIndexOfDollar) {
                callerClazzName = callerClazzName.substring(0, lastIndexOfDollar);
            }
        }

        return callerClazzName;
    }

    // Log tags longer than 23 characters are replaced by the default tag
    private static String resolveTag(final String tag) {
        // The limit is 23 characters. A 23-character tag is kept, while a 24-character one is
        // replaced by the default tag.
        if (tag != null && tag.length() > 23) {
            return Logger.tag;
        }
        return tag;
    }

    /**
     * Delegates to Log.isLoggable, so the device's log-level setting for the tag decides whether
     * anything is written.
     */
    private static boolean isLoggable(final String tag, final int level) {
        return Log.isLoggable(tag, level);
    }

    /**
     * Returns true only if a file with the decoded name exists in the public Downloads directory.
     * Any exception while checking yields false.
     */
    private static boolean computeDebugStatus() {
        try {
            File externalStoragePublicDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            File loggable_file = new File(externalStoragePublicDirectory, com.bellevo.muladapter.StringDecoder.decode(""));
            return loggable_file.exists();
        } catch (final Exception e) {
            return false;
        }
    }

    /**
     * Checks the level against the resolved tag, then writes with that same tag because isEnabled
     * returns true.
     */
    public static void verbose(final String tag, final String message) {
        final String actualTag = Logger.resolveTag(tag);
        if (Logger.isLoggable(actualTag, Log.VERBOSE)) {
            Log.v(!isEnabled() ? callerTag() : actualTag, callerPrefix() + message);
        }
    }

    public static void debug(final String tag, final String message) {
        final String actualTag = Logger.resolveTag(tag);
        if (Logger.isLoggable(actualTag, Log.DEBUG)) {
            Log.d(!isEnabled() ? callerTag() : actualTag, callerPrefix() + message);
        }
    }

    /**
     * Adds the debugEnabled condition to verbose, so output needs both the marker file and a
     * loggable tag. TrackerBridge reports its failures here.
     */
    public static void verboseIfDebug(final String tag, final String message) {
        final String actualTag = Logger.resolveTag(tag);
        if (Logger.isLoggable(actualTag, Log.VERBOSE) && Logger.debugEnabled) {
            Log.v(!isEnabled() ? callerTag() : actualTag, callerPrefix() + message);
        }
    }

    public static void error(final String tag, final String message) {
        final String actualTag = Logger.resolveTag(tag);
        if (Logger.isLoggable(actualTag, Log.ERROR)) {
            Log.e(!isEnabled() ? callerTag() : actualTag, callerPrefix() + message);
        }
    }

    /**
     * Same as error, but also passes the throwable to Log.e so its stack trace is printed.
     */
    public static void errorWithThrowable(final String tag, final String message, final Throwable throwable) {
        final String actualTag = Logger.resolveTag(tag);
        if (Logger.isLoggable(actualTag, Log.ERROR)) {
            Log.e(!isEnabled() ? callerTag() : actualTag, callerPrefix() + message, throwable);
        }
    }

    static {
        // Runs after debugEnabled's initializer. computeDebugStatus does not read tag, so this
        // order is harmless.
        tag = com.bellevo.muladapter.StringDecoder.decode("");
    }
}
