/*
 * Describes one download for DownloadManager and DownloadWorker: a namespace, a source url, a
 * target path and a callback. url and path are final, while callback can be swapped after
 * creation. running is volatile, so a change made on one thread is seen by the others. The two
 * subclasses add a deleteFirst flag and the check that decides whether an existing file is kept: a
 * minimum versionCode for APKs, an md5 for images.
 */
package ad.mediation;

/**
 * One file to download into path. The obtain* calls of DownloadManager may replace its callback.
 */
public class DownloadTask {

    public final String namespace;
    public final String url;
    public final String path;
    public DownloadManager.DownloadCallback callback;
    public volatile boolean running;

    /**
     * Package-private, so code outside the package makes tasks only through the public request
     * subclasses.
     */
    DownloadTask(String namespace, String url, String path, DownloadManager.DownloadCallback callback) {
        this.namespace = namespace;
        this.url = url;
        this.path = path;
        this.callback = callback;
    }

    /**
     * An APK; a file already there is kept when its versionCode is at least minVersionCode.
     */
    public static class ApkDownloadRequest extends DownloadTask {
        public final boolean deleteFirst;
        public final long minVersionCode;

        public ApkDownloadRequest(String namespace, String url, String path, boolean deleteFirst, long minVersionCode,
                                  DownloadManager.DownloadCallback callback) {
            super(namespace, url, path, callback);
            this.deleteFirst = deleteFirst;
            this.minVersionCode = minVersionCode;
        }
    }

    /**
     * An image; a file already there is kept when it has the expected md5 (or none is expected).
     */
    public static class ImageDownloadRequest extends DownloadTask {
        public final boolean deleteFirst;
        public final String md5;

        public ImageDownloadRequest(String namespace, String url, String path, boolean deleteFirst, String md5,
                                    DownloadManager.DownloadCallback callback) {
            super(namespace, url, path, callback);
            this.deleteFirst = deleteFirst;
            this.md5 = md5;
        }
    }
}
