/*
 * Saves crash details as one text report on storage and uploads them later, with a cap on uploads
 * per day. uncaughtException and reportCrash build a SEPARATOR-joined record of version, channel,
 * optional virtual-app fields and a masked stack trace, then write it to the report file;
 * uncaughtException also ends the process. sendSavedReports uploads that file when the network is
 * up, shouldReport allows it and the text differs from the last archived copy. After a successful
 * upload, archiveReport renames the file to the reported copy and updates the per-day counter in
 * preferences that shouldReport reads.
 */
package ad.mediation;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.elrozo.virtual.client.core.VirtualCore;
import com.bellevo.mulapp.dualspace.account.application.SuperBoostApplication;
import com.bellevo.mulapp.dualspace.account.base.AppEnvironment;
import com.bellevo.mulapp.dualspace.account.util.DeviceIds;
import com.bellevo.mulapp.dualspace.account.util.ProcessInfo;
import com.bellevo.mulapp.dualspace.account.util.pref.PrefUtils;
import com.bellevo.mulapp.framework.utils.AppUtil;
import com.bellevo.mulapp.framework.utils.DateFormatter;
import com.bellevo.mulapp.framework.utils.FileUtil;
import com.bellevo.mulapp.framework.utils.NetworkUtil;
import com.bellevo.mulapp.framework.utils.Signer;

import java.io.File;

/**
 * Crash handler which can save and upload crash report.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashHandler";

    /**
     * Created on first use without locking; the handler keeps no per-instance state, so the object
     * only serves as the registered default handler.
     */
    private static CrashHandler instance;

    private static final String REPORT_FILE = "crash_report";
    private static final String REPORTED_FILE = "crash_reported";
    private static final String CRASH_DIR_NAME = "crash";

    /**
     * Time of the first upload in the current counting window; together with REPORT_COUNT_KEY it
     * forms the daily cap checked by shouldReport.
     */
    private static final String LAST_REPORT_TIME_KEY = "last_report_crash_time";
    private static final String REPORT_COUNT_KEY = "report_crash_count";

    /**
     * uploadReport tells the record layouts apart by how many pieces a split on this string
     * yields, so a stack trace that itself contains "===" changes that count.
     */
    private static final String SEPARATOR = "===";

    private static final String REPORT_URL = "https://crash.example/errorlog/crash.php";

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Logger.info(TAG, "Crash Log BEGIN");
        Logger.info(TAG, ex);
        Logger.info(TAG, "Crash Log END");
        String channelName = AppEnvironment.channelName;
        // Gives the three-field layout, for example "81===NULL===java.lang.RuntimeException..."
        // when no channel is set, which uploadReport splits into exactly 3 items.
        String report = 81 + SEPARATOR +
                (TextUtils.isEmpty(channelName) ? "NULL" : channelName) + SEPARATOR;
        report = report + formatStackTrace(ex);
        writeReport(report);
        // The process exits right after the write, and no previously installed handler is called.
        System.exit(1);
    }

    public void reportCrash(Throwable ex, int appVersion, String vappPkg, String vappVersion, String vappBit) {
        Logger.info(TAG, "Crash Log BEGIN");
        Logger.info(TAG, ex);
        Logger.info(TAG, "Crash Log END");
        String channelName = AppEnvironment.channelName;
        // Builds the six-field layout of version, channel, package, version, bit and trace, which
        // uploadReport recognizes by a split length of 6. Unlike uncaughtException, this method
        // keeps the process running.
        String report = appVersion + 81 + SEPARATOR +
                (TextUtils.isEmpty(channelName) ? "NULL" : channelName) + SEPARATOR;
        report += vappPkg + SEPARATOR;
        report += vappVersion + SEPARATOR;
        report += vappBit + SEPARATOR;
        report = report + formatStackTrace(ex);
        writeReport(report);
    }

    public void installHandler() {
        // The handler is installed only in the main or service process, or when
        // VirtualCore.get().F() returns true; other processes keep their existing default handler.
        if (ProcessInfo.isMainProcess() || ProcessInfo.isServiceProcess() ||
                VirtualCore.get().F()) {
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    public static void sendSavedReports() {
        if (!NetworkUtil.isNetworkAvailable()) {
            return;
        }
        if (!shouldReport()) {
            return;
        }

        File dir = getCrashDir();
        File file = new File(dir, REPORT_FILE);
        String report = FileUtil.readFile(file);
        String last = FileUtil.readFile(new File(dir, REPORTED_FILE));
        // An empty report, or one identical to the copy archived after the last successful upload,
        // is deleted instead of sent, so the same crash is not uploaded twice.
        if (TextUtils.isEmpty(report) || TextUtils.equals(report, last)) {
            FileUtil.deleteFile(file);
        } else {
            uploadReport(report);
        }
    }

    @SuppressLint("DefaultLocale")
    private static void uploadReport(String report) {
        if (TextUtils.isEmpty(report)) {
            return;
        }
        try {
            report = report.trim();
            String appVersion = null;
            String crashLog = report;
            String channelName = null;
            String vappPkg = "";
            String vappVersion = "";
            String vappBit = "";
            // Example: "81===gp===trace" gives 3 items. Any other count keeps the whole trimmed
            // text as the log and fills in the current channel and version "81".
            String[] items = report.split(SEPARATOR);
            if (items.length == 3) {
                appVersion = items[0];
                channelName = items[1];
                crashLog = items[2];
            } else if (items.length == 6) {
                appVersion = items[0];
                channelName = items[1];
                vappPkg = items[2];
                vappVersion = items[3];
                vappBit = items[4];
                crashLog = items[5];
            } else {
                channelName = AppEnvironment.channelName;
                appVersion = "81";
            }
            channelName = TextUtils.isEmpty(channelName) ? "" : channelName;
            // The token signs the log plus a fixed salt and is sent both in the body and in the
            // query string.
            String token = Signer.sign(crashLog + "TOKEN_SALT");
            RequestParams params = new RequestParams.Builder()
                    .add("APP_VERSION_CODE", appVersion)
                    .add("APP_VERSION_NAME", AppUtil.getVersionName())
                    .add("PHONE_MODEL", Build.MODEL)
                    .add("ANDROID_VERSION", Build.VERSION.RELEASE)
                    .add("BRAND", Build.BRAND)
                    .add("LOGCAT", crashLog)
                    .add("MID", DeviceIds.getMid())
                    .add("my_app_info", channelName)
                    .add("appVer", appVersion)
                    .add("lang", AppEnvironment.language)
                    .add("area", "apse")
                    .add("pname", "sstart_guojiban")
                    .add("vapp_pkg", vappPkg)
                    .add("vapp_version", vappVersion)
                    .add("vapp_bit", vappBit)
                    .add("app_bit", CpuArch.is64Bit() ? "64" : "32")
                    .add("token", token)
                    .build();
            String url = String.format("%s?pname=%s&token=%s",
                    REPORT_URL, "sstart_guojiban", token);
            HttpRequest request = new HttpRequest.Builder().url(url).body(params).build();
            // The report is archived only when sendRequest returns true, so a failed upload leaves
            // the file in place for the next sendSavedReports call.
            if (ApiClient.getInstance().sendRequest(request)) {
                archiveReport();
            }
        } catch (Throwable t) {
            // Any failure, including one thrown while building parameters, is only logged, and the
            // report file stays unarchived.
            Logger.error(TAG, t);
        }
    }

    private static void archiveReport() {
        File oldFile = new File(getCrashDir(), REPORTED_FILE);
        // The old copy is deleted first so the rename has a free target. If the rename still
        // fails, the report is deleted so it is not sent again.
        FileUtil.deleteFile(oldFile);
        File file = new File(getCrashDir(), REPORT_FILE);
        if (file.exists()) {
            if (!file.renameTo(oldFile)) {
                FileUtil.deleteFile(file);
            }
        }
        long lastTimeMillis = PrefUtils.getLong(LAST_REPORT_TIME_KEY, 0);
        // The stored time is set only on the first upload of a window. For example, uploads at
        // 09:00 and 15:00 within one window leave the time at 09:00 and the count at 2.
        if (lastTimeMillis == 0 || DateFormatter.daysSince(lastTimeMillis) > 0) {
            PrefUtils.putInt(REPORT_COUNT_KEY, 1);
            PrefUtils.putLong(LAST_REPORT_TIME_KEY, System.currentTimeMillis());
        } else {
            int count = PrefUtils.getInt(REPORT_COUNT_KEY, 0);
            PrefUtils.putInt(REPORT_COUNT_KEY, ++count);
        }
    }

    /**
     * Walks the cause chain from the outermost throwable inward, writing each throwable's toString
     * line followed by its frames, one per line.
     */
    private String formatStackTrace(Throwable ex) {
        StringBuilder sb = new StringBuilder();

        Throwable cause = ex;
        while (cause != null) {
            String exceptionMsg = cause.toString();
            if (!TextUtils.isEmpty(exceptionMsg)) {
                sb.append(exceptionMsg);
                sb.append("\n");
            }

            StackTraceElement[] stackArray = cause.getStackTrace();
            for (StackTraceElement e : stackArray) {
                String traceMsg = e.toString();
                if (!TextUtils.isEmpty(traceMsg)) {
                    sb.append(traceMsg);
                    sb.append("\n");
                }
            }

            cause = cause.getCause();
        }

        return maskSensitiveInfo(sb.toString());
    }

    private String maskSensitiveInfo(String input) {
        if (TextUtils.isEmpty(input)) {
            return input;
        }
        String result = input;
        // Replaces numbers with fixed values, for example "pid=1234, uid=10087" becomes "pid=1,
        // uid=2".
        result = result.replaceAll("pid=\\d+, uid=\\d+", "pid=1, uid=2");
        result = result.replaceAll("user \\d+", "user 3");
        result = result.replaceAll("uid \\d+", "uid 4");
        return result;
    }

    private static boolean shouldReport() {
        boolean should = true;
        long lastTimeMillis = PrefUtils.getLong(LAST_REPORT_TIME_KEY, 0);
        if (lastTimeMillis == 0 || DateFormatter.daysSince(lastTimeMillis) > 0) {
            // First report, or the last one was on an earlier day.
            should = true;
        } else {
            int count = PrefUtils.getInt(REPORT_COUNT_KEY, 0);
            // With 10 uploads already counted in the current window, sending stops until daysSince
            // reports a new day; at 9, one more upload is allowed.
            if (count >= 10) {
                should = false;
            }
        }
        return should;
    }

    private static void writeReport(String report) {
        // Without write permission the report is silently dropped, so that crash is never
        // uploaded.
        if (!hasStoragePermission()) {
            return;
        }

        File dir = getCrashDir();
        File file = new File(dir, REPORT_FILE);
        FileUtil.writeFile(report, file);
    }

    private static boolean hasStoragePermission() {
        boolean hasPermission = true;
        // When VirtualCore.get().B() is true, the permission is checked for the host package
        // through the manager from p(); if that manager is null, the result stays true.
        if (VirtualCore.get().B()) {
            PackageManager manager = VirtualCore.get().p();
            if (manager != null) {
                hasPermission = (manager.checkPermission(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        "com.bellevo.mulapp.dualspace.account") == PackageManager.PERMISSION_GRANTED);
            }
        } else {
            hasPermission = PermissionChecker.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return hasPermission;
    }

    private static File getCrashDir() {
        // Prefers a folder on external storage and creates it if missing, then falls back to the
        // app files directory. The result is null when neither directory can be obtained.
        File dir = new File(Environment.getExternalStorageDirectory(), AppEnvironment.DirNames.CRASH_DIR_NAME);
        if (dir.exists()) {
            return dir;
        }

        if (dir.mkdirs()) {
            return dir;
        }

        // Sdcard is unavailable.
        File appDir = SuperBoostApplication.getInstance().getFilesDir();
        if (appDir != null) {
            dir = new File(appDir.getAbsolutePath(), CRASH_DIR_NAME);
            return FileUtil.ensureDir(dir);
        }

        return null;
    }
}
