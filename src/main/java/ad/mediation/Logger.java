/*
 * Static logging hub: every public method passes a level, a tag and parts to write. write joins
 * the parts, renders a Throwable as its full stack trace and lets any filter veto the entry. It
 * then sends the entry to every printer and appends a timestamped line to every writer's file,
 * each stage gated by its flag. The lists are CopyOnWriteArrayList, so adding to them from one
 * thread while another logs never throws ConcurrentModificationException; each loop walks a
 * snapshot. Console output starts on and file output starts off.
 */
package ad.mediation;

import android.util.Log;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import common.LogPrinter;

/**
 * The app's one logger: builds "tag: parts", drops an entry when a filter accepts it, hands it to
 * the printers while console output is on and appends it to each writer's file while file output
 * is on.
 */
public final class Logger {

    public enum Level {
        VERBOSE(Log.VERBOSE), DEBUG(Log.DEBUG), INFO(Log.INFO), WARN(Log.WARN), ERROR(Log.ERROR);

        /**
         * Holds the matching android.util.Log priority constant, which getLevel returns.
         */
        private final int level;

        Level(int level) {
            this.level = level;
        }

        public int getLevel() {
            return level;
        }
    }

    private static final List<LogFileWriter> writers = new CopyOnWriteArrayList<>();
    private static final List<LogPrinter> printers = new CopyOnWriteArrayList<>();
    private static final List<LogFilter> filters = new CopyOnWriteArrayList<>();
    private static boolean debug;
    private static String tag = "Logger";
    private static boolean consoleEnabled = true;
    private static boolean fileEnabled;

    private Logger() {
    }

    public static void setDebug(boolean enabled) {
        debug = enabled;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void setTag(String globalTag) {
        tag = globalTag;
    }

    public static void addWriter(LogFileWriter writer) {
        writers.add(writer);
    }

    public static void addPrinter(LogPrinter printer) {
        printers.add(printer);
    }

    public static void addFilter(LogFilter filter) {
        filters.add(filter);
    }

    public static void setConsoleEnabled(boolean enabled) {
        consoleEnabled = enabled;
    }

    public static void setFileEnabled(boolean enabled) {
        fileEnabled = enabled;
    }

    /**
     * Turns file output on once a writer is registered.
     */
    public static void init() {
        // Overrides any earlier setFileEnabled; if this is called before any writer is added, file
        // output stays off.
        fileEnabled = !writers.isEmpty();
    }

    public static void log(String tag, Object... parts) {
        write(Level.DEBUG, tag, parts);
    }

    public static void d(String tag, Object... parts) {
        write(Level.DEBUG, tag, parts);
    }

    public static void debug(String tag, Object... parts) {
        write(Level.DEBUG, tag, parts);
    }

    /**
     * Uses the global tag set by setTag, which is "Logger" by default; logError(Throwable) and
     * logException also log under it.
     */
    public static void print(String message) {
        write(Level.DEBUG, tag, message);
    }

    public static void info(String tag, Object... parts) {
        write(Level.INFO, tag, parts);
    }

    public static void warn(String tag, Object... parts) {
        write(Level.WARN, tag, parts);
    }

    public static void error(String tag, Object... parts) {
        write(Level.ERROR, tag, parts);
    }

    public static void e(String tag, Object... parts) {
        write(Level.ERROR, tag, parts);
    }

    public static void logError(String tag, Throwable t) {
        write(Level.ERROR, tag, t);
    }

    public static void logError(Throwable t) {
        write(Level.ERROR, tag, t);
    }

    public static void logException(Throwable t) {
        write(Level.ERROR, tag, t);
    }

    private static void write(Level level, String entryTag, Object... parts) {
        StringBuilder text = new StringBuilder();
        for (Object part : parts) {
            // A space goes between parts, so ("code", 404) gives "code 404"; a first part that
            // appends nothing adds no separator before the next one.
            if (text.length() > 0) {
                text.append(' ');
            }
            if (part instanceof Throwable) {
                StringWriter trace = new StringWriter();
                ((Throwable) part).printStackTrace(new PrintWriter(trace));
                text.append(trace);
            } else {
                text.append(part);
            }
        }
        String message = text.toString();
        // A filter that returns true drops the entry, so accept means discard here; the first such
        // filter ends the call.
        for (LogFilter filter : filters) {
            if (filter.accept(level, entryTag, message)) {
                return;
            }
        }
        if (consoleEnabled) {
            for (LogPrinter printer : printers) {
                printer.print(level, entryTag, message);
            }
        }
        if (fileEnabled) {
            // A new SimpleDateFormat is made for each line because the class is not thread-safe
            // and write can run on many threads at once.
            String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date())
                    + ' ' + level + ' ' + entryTag + ": " + message + '\n';
            for (LogFileWriter writer : writers) {
                // A writer that returns null is skipped for this line only; every writer's path is
                // asked again for each entry.
                String path = writer.getLogFilePath();
                if (path == null) {
                    continue;
                }
                // The file is opened in append mode and closed for every line, so no handle is
                // held between entries.
                try (FileWriter out = new FileWriter(path, true)) {
                    out.write(line);
                } catch (IOException ignored) {
                    // A log line that cannot be written is dropped.
                }
            }
        }
    }
}
