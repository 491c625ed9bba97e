/*
 * Runs one DownloadTask synchronously on the calling thread and reports to a DownloadListener:
 * onStart, onProgress while bytes arrive, then onSuccess or, for any IOException, onError.
 * setListener must be called before start, since every listener call is unguarded. The URL passes
 * through HttpEngine.resolve, so a set server override applies to downloads as well.
 */
package ad.mediation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one task's URL into its path, through path + ".tmp" so that a broken download never
 * stands at the path.
 */
public class DownloadWorker {

    private final DownloadTask task;
    private DownloadListener listener;

    public DownloadWorker(DownloadTask task) {
        this.task = task;
    }

    public void setListener(DownloadListener downloadListener) {
        listener = downloadListener;
    }

    /**
     * Blocks until the file is there or the download failed.
     */
    public void start() {
        listener.onStart();
        File target = new File(task.path);
        File temp = new File(task.path + ".tmp");
        HttpURLConnection connection = null;
        try {
            File dir = target.getParentFile();
            // Makes the parent folder when it is missing; isDirectory is checked first so an
            // existing folder is not taken for a failed mkdirs.
            if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot make " + dir);
            }
            connection = (HttpURLConnection) new URL(HttpEngine.resolve(task.url)).openConnection();
            int code = connection.getResponseCode();
            // Only a 2xx status counts as success; for any other status the body is never saved.
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " for " + task.url);
            }
            // This is -1 when the server sends no length, and then no progress is reported.
            long total = connection.getContentLengthLong();
            long done = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    if (total > 0) {
                        // Percent of bytes so far; for example, 250 of 1000 bytes gives 25.0.
                        listener.onProgress(done * 100f / total);
                    }
                }
            }
            // && binds tighter than ||, so this fails when an existing target cannot be deleted,
            // in which case the rename is not tried, or when the rename itself fails.
            if (target.exists() && !target.delete() || !temp.renameTo(target)) {
                throw new IOException("cannot move the download to " + target);
            }
            listener.onSuccess();
        } catch (IOException e) {
            // The partial temp file is removed so no broken file is left beside the target; a
            // failed delete is ignored.
            temp.delete();
            listener.onError(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public interface DownloadListener {
        void onStart();

        void onProgress(float percent);

        void onSuccess();

        void onError(Throwable error);
    }
}
