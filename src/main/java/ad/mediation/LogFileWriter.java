package ad.mediation;

import android.os.Environment;
import android.text.TextUtils;

import com.bellevo.mulapp.dualspace.account.util.pref.PrefUtils;
import com.bellevo.mulapp.framework.utils.ProcessUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * <p/>
 * LogFileWriter provd a means of how do you want to store your logging files.
 * The root of logging files is "SDCARD/dualspace/log".<br/>
 * You can create a child class and override the method {@link #createFilePath()}, and return your file path as you want.
 *
 */
public abstract class LogFileWriter {

    // Default values of log storage parameters.
    protected static final String defaultLogDir      = "/dualspace/log";
    protected static final String defaultFilePrefix  = "dualspace";
    protected static final String defaultFileSuffix  = ".log";
    /**
     * 2048 * 1024 bytes = 2 MiB.
     */
    protected static final int    defaultMaxFileSize = 2048 * 1024;
    protected static final int    defaultMaxFileCount = 5;

    // These parameters use to store the information of current file and settings.
    protected String  cachedFilePath     = null;
    /**
     * Read once when the writer is constructed. logDir is built from it unless a constructor
     * passes its own directory.
     */
    protected String  externalStorageRoot = Environment.getExternalStorageDirectory().getPath();
    protected String  logDir             = externalStorageRoot + defaultLogDir;
    protected File    currentFile        = null;
    protected String  filePrefix         = defaultFilePrefix;
    protected String  fileSuffix         = defaultFileSuffix;

    public LogFileWriter() {}

    public LogFileWriter(String prefix, String suffix) {
        if (! TextUtils.isEmpty(prefix)) {
            filePrefix = prefix;
        }
        if (! TextUtils.isEmpty(suffix)) {
            fileSuffix = suffix;
        }
    }

    public LogFileWriter(String dir, String prefix, String suffix) {
        if (! TextUtils.isEmpty(dir)) {
            logDir = dir;
        }
        if (! TextUtils.isEmpty(prefix)) {
            filePrefix = prefix;
        }
        if (! TextUtils.isEmpty(suffix)) {
            fileSuffix = suffix;
        }
    }

    /**
     * onFileChanged runs before the cache is updated, so it receives the previous path as
     * oldFilePath. On the first call that path is null.
     */
    public final String getLogFilePath() {
        // If current file is not available, we should create a new file and get it's path.
        if (needsNewFile()) {
            String currentPath = createFilePath();
            onFileChanged(currentPath, cachedFilePath);
            cachedFilePath = currentPath;
        }
        return cachedFilePath;
    }

    /**
     * For example, "com.example.app:remote" gives "remote" and "com.example.app" gives "app". A
     * name with neither ':' nor '.' gives null.
     */
    public final String getProcessShortName() {
        String processName = ProcessUtil.getProcessName();
        if (TextUtils.isEmpty(processName)) {
            return null;
        }
        int pos = processName.lastIndexOf(":");
        if (pos == -1) {
            pos = processName.lastIndexOf(".");
        }
        if (pos == -1) {
            return null;
        }
        return processName.substring(pos + 1);
    }

    /**
     * Check if a new file should be created.
     * If yes, then the logger will invoke the method {@link #createFilePath()}
     * to get a new file path.
     *
     * @return If a new file is needed, return true; otherwise, return false.
     */
    public abstract Boolean needsNewFile();

    /**
     * Create a new file and return current real file path.
     *
     * @return Current log file path.
     */
    public abstract String createFilePath();

    /**
     * When logger detects that the log file should be re-created, this method
     * will be invoked and provide current file path and old file path for client.
     *
     * @param currentFilePath Current using file path.
     * @param oldFilePath     Old file path that is not in use now.
     */
    public abstract void onFileChanged(String currentFilePath, String oldFilePath);

    /**
     * Writer of Rolling-by-Size file, the policy is to roll the file if its
     * size reaches some limit. Note that we will save and restore last log file, this
     * ensure that we won't split one session log to 2 or more files.
     *
     */
    public static class SizeRollingLogFile extends LogFileWriter {

        // Current settings..
        private int maxFileSize = defaultMaxFileSize;
        private int maxFileCount = defaultMaxFileCount;

        public SizeRollingLogFile() {
            super();
        }

        public SizeRollingLogFile(String prefix, String suffix, int size) {
            super(prefix, suffix);
            maxFileSize = size;
        }

        public SizeRollingLogFile(String dir, String prefix, String suffix, int size) {
            super(dir, prefix, suffix);
            maxFileSize = size;
        }

        @Override
        public String createFilePath() {
            if (TextUtils.isEmpty(logDir)) {
                return null;
            }

            File dir = new File(logDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            // First we check whether we can restore last file.
            if (restoreLastFile(dir)) {
                return currentFile.getAbsolutePath();
            }

            Date date = new Date();
            // The timestamp has one-second resolution. If a file with the same name already
            // exists, it is reused rather than recreated.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
            String dateString = sdf.format(date);
            String pn = getProcessShortName();

            StringBuffer sb = new StringBuffer();
            sb.append(filePrefix);
            sb.append("-");
            if (! TextUtils.isEmpty(pn)) {
                sb.append(pn).append("-");
            }
            sb.append(dateString);
            sb.append(fileSuffix);

            String fileName = sb.toString();
            currentFile = new File(dir, fileName);
            if (!currentFile.exists()) {
                try {
                    currentFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Records the name so that restoreLastFile can find this file after a restart.
            PrefUtils.putString("shared_key_last_log_filename", fileName);
            // Pruning happens after the new file exists, so the new file is included in the count.
            deleteOldLogs(dir);

            return currentFile.getAbsolutePath();
        }

        @Override
        public Boolean needsNewFile() {
            // A file rolls once its length reaches maxFileSize, not only when it exceeds it.
            return (currentFile == null || !currentFile.exists() || currentFile.length() >=
                    maxFileSize);
        }

        @Override
        public void onFileChanged(String currentFilePath, String oldFilePath) {
            // Do nothing.
        }

        /**
         * If process restarted, we should restore last log file. When application
         * writing logs, the application may be restarted. In this case, we should
         * check whether we can restore last log or create a new file.
         *
         * @return True if we have restored last file.
         */
        private boolean restoreLastFile(File dir) {
            String name = PrefUtils.getString("shared_key_last_log_filename", "");
            if (TextUtils.isEmpty(name)) {
                return false;
            }

            currentFile = new File(dir, name);
            // The restored file is kept only if it exists and is below the size limit. Otherwise
            // createFilePath builds a new name.
            return !needsNewFile();
        }

        /**
         * Delete old log files based on file timestamp if needed.
         */
        private void deleteOldLogs(File dir) {
            // File.list returns null when the path is not a readable directory.
            if (dir.list() == null) {
                return;
            }

            // Arrays.asList gives a fixed-size list, which can still be sorted in place.
            List<String> fileNameList = Arrays.asList(dir.list());
            if (fileNameList.size() <= maxFileCount) {
                return;
            }

            // Sort by log file timestamp, and check whether log count exceeded limit.
            Collections.sort(fileNameList, new Comparator<Object>() {
                @Override
                public int compare(Object lhs, Object rhs) {
                    return compareByTimestamp((String) lhs, (String) rhs);
                }

                // Assume log name format as "logTimeStamp" or "logTag-logTimeStamp"
                // and log timestamp format as "yyyy-MM-dd-HH-mm-ss"
                public int compareByTimestamp(String fileName1, String fileName2) {
                    // 23 characters is the "yyyy-MM-dd-HH-mm-ss" timestamp (19) plus a
                    // four-character suffix such as ".log". Shorter names sort as later.
                    if (fileName1.length() >= 23 && fileName2.length() >= 23) {
                        String timestamp1 = fileName1.substring(fileName1.length() - 23);
                        String timestamp2 = fileName2.substring(fileName2.length() - 23);
                        return timestamp1.compareTo(timestamp2);
                    } else {
                        return Integer.compare(fileName2.length() >= 23 ? 1 : 0, fileName1.length() >= 23 ? 1 : 0);
                    }
                }
            });

            // Delete old log files
            int fileNameCount = fileNameList.size();
            // Deletes the count-minus-max oldest names. For example, with 8 files and a limit of
            // 5, indices 2, 1 and 0 are removed, leaving 5.
            for (int i = (fileNameCount - 1 - maxFileCount); i >= 0; i--) {
                File oldFile = new File(dir, fileNameList.get(i));
                oldFile.delete();
            }
        }

    }

    /**
     * Writer for daily logging files. There is a new file generated every day.
     * Note that if you restart application, you will continue to write original file.
     *
     */
    public static class DailyLogFile extends LogFileWriter {

        public DailyLogFile() {
            super();
        }

        public DailyLogFile(String prefix, String suffix) {
            super(prefix, suffix);
        }

        public DailyLogFile(String dir, String prefix, String suffix) {
            super(dir, prefix, suffix);
        }

        @Override
        public String createFilePath() {
            if (TextUtils.isEmpty(logDir)) {
                return null;
            }

            File dir = new File(logDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            Date date = new Date();
            // The name holds only the date; needsNewFile switches the file on a new day.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String dateString = sdf.format(date);

            StringBuffer sb = new StringBuffer();
            sb.append(filePrefix).append("-").append(dateString).append(fileSuffix);

            currentFile = new File(dir, sb.toString());
            if (! currentFile.exists()) {
                try {
                    currentFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace(); // Not handled yet.
                }
            }

            return currentFile.getAbsolutePath();
        }

        @Override
        public Boolean needsNewFile() {
            return (currentFile == null || !currentFile.exists()
                    || !currentFile.getName().contains(new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
        }

        @Override
        public void onFileChanged(String currentFilePath, String oldFilePath) {
            // Do nothing.
        }
    }

    /**
     * All of your logs store into one single file.
     *
     */
    public static class SingleLogFile extends LogFileWriter {

        public SingleLogFile() {
            super();
        }

        public SingleLogFile(String prefix, String suffix) {
            super(prefix, suffix);
        }

        public SingleLogFile(String dir, String prefix, String suffix) {
            super(dir, prefix, suffix);
        }

        @Override
        public String createFilePath() {
            if (TextUtils.isEmpty(logDir)) {
                return null;
            }

            File dir = new File(logDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            // Always uses the one fixed name prefix + suffix, for example "dualspace.log" with the
            // defaults.
            currentFile = new File(dir, filePrefix + fileSuffix);
            if (! currentFile.exists()) {
                try {
                    currentFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace(); // Not handled yet.
                }
            }

            return currentFile.getAbsolutePath();
        }

        @Override
        public Boolean needsNewFile() {
            return currentFile == null || !currentFile.exists();
        }

        @Override
        public void onFileChanged(String currentFilePath, String oldFilePath) {
            // Do nothing.
        }
    }

}
