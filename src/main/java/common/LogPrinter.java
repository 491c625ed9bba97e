/*
 * Decides where log entries go: subclasses implement print, and ConsolePrinter sends each entry
 * straight to android.util.Log.
 */
package common;

import android.util.Log;

import ad.mediation.Logger;

/**
 * A sink for the entries that ad.mediation.Logger lets through while console output is on.
 */
public abstract class LogPrinter {

    public abstract void print(Logger.Level level, String tag, String message);

    /**
     * Prints to android.util.Log at the entry's level.
     */
    public static class ConsolePrinter extends LogPrinter {

        @Override
        public void print(Logger.Level level, String tag, String message) {
            // getLevel() must yield an int that Log.println accepts as a priority, since it is
            // passed through unchanged.
            Log.println(level.getLevel(), tag, message);
        }
    }
}
