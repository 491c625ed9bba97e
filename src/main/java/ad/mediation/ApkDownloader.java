/*
 * Wraps the download of one fixed APK. startDownload asks DownloadManager for a file task keyed
 * "10001" with the stored version and wraps the caller's callback so that each stage also sends a
 * DOWNLOAD statistics event. It then hands the task to prepareApk. The caller's callback may be
 * null, and the events are sent either way.
 */
package ad.mediation;

/**
 * Downloads the APK and reports the download events.
 */
public class ApkDownloader {

    public static final String DOWNLOAD_URL = "https://cdn.downloads.example/hw/download/whats.apk";

    private static volatile ApkDownloader instance;

    private ApkDownloader() {
    }

    public static ApkDownloader getInstance() {
        // Double-checked locking: the volatile field makes a fully built instance visible to
        // threads that skip the lock.
        if (instance == null) {
            synchronized (ApkDownloader.class) {
                if (instance == null) {
                    instance = new ApkDownloader();
                }
            }
        }
        return instance;
    }

    public void startDownload(final DownloadManager.DownloadCallback callback) {
        DownloadTask task = DownloadManager.getInstance().obtainFileTask("10001", DOWNLOAD_URL, AppSettings.getUpdateWhatsappVersion(), false, new DownloadManager.DownloadCallback() {
            @Override
            public void onStart() {
                StatisticsManager.getInstance().send("DOWNLOAD", "down_start", false);
                if (callback != null) callback.onStart();
            }

            @Override
            public void onProgress(String pro) {
                if (callback != null) callback.onProgress(pro);
            }

            @Override
            public void onComplete(String savePath, boolean isExist) {
                // isExist true means the file was already present, so down_finish is counted only
                // for a fresh download. The caller is notified in both cases.
                if (!isExist) {
                    StatisticsManager.getInstance().send("DOWNLOAD", "down_finish", false);
                }
                if (callback != null) callback.onComplete(savePath, isExist);
            }

            @Override
            public void onError() {
                StatisticsManager.getInstance().send("DOWNLOAD", "down_fail", false);
                if (callback != null) callback.onError();
            }
        });
        DownloadManager.getInstance().prepareApk(task);
    }
}
