/*
 * Removes duplicate download requests and runs downloads on a fixed pool of three threads, posting
 * worker events to a callback on the main thread. Callers first obtain a request (APK requests
 * keyed by URL plus version code, image requests keyed by URL), so repeated calls reuse the same
 * object and only swap its callback. They then call prepareApk or prepareFile, which either accept
 * an existing file at the target path or delete it and call startTask. A request's running flag,
 * set in startTask and cleared on the main thread when the job ends, keeps one request from being
 * queued twice.
 */
package ad.mediation;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.bellevo.mulapp.dualspace.account.R;
import com.bellevo.mulapp.dualspace.account.application.SuperBoostApplication;
import com.bellevo.mulapp.framework.utils.AppContextHolder;
import com.bellevo.mulapp.framework.utils.HashUtil;
import com.bellevo.mulapp.framework.utils.NetworkUtil;
import com.bellevo.mulapp.framework.utils.ThreadUtil;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadManager {
    private static volatile DownloadManager instance;

    public static final String TYPE_FIRST = "10001";
    public static final String TYPE_SECOND = "10002";
    public static final String TYPE_THIRD = "20001";
    public static final String TYPE_FOURTH = "20002";
    static final String TAG = "DownloadMgr";

    /**
     * Entries are added but never removed here, so a later obtain call with the same key always
     * returns the earlier object.
     */
    private final Map<String, DownloadTask.ApkDownloadRequest> pendingTasks = new ConcurrentHashMap<>();
    private final Map<String, DownloadTask.ImageDownloadRequest> imageTasks = new ConcurrentHashMap<>();

    private ExecutorService executor;
    private static final int MAX_THREADS = 3;

    /**
     * Worker events are posted through this handler, so they reach the callback on the main
     * thread.
     */
    Handler mainHandler;

    /**
     * Double-checked locking; the volatile field makes other threads see a fully built instance.
     */
    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    private DownloadManager() {
        mainHandler = new Handler(Looper.getMainLooper());
        executor = Executors.newFixedThreadPool(MAX_THREADS);
    }

    /**
     * Needs an ApkDownloadRequest, as from obtainFileTask, or the cast throws. An existing file is
     * kept only if it parses as an APK whose versionCode is at least minVersionCode; then
     * onComplete runs at once on the caller's thread with skip=true.
     */
    public synchronized void prepareApk(DownloadTask request) {
        DownloadTask.ApkDownloadRequest apkRequest = (DownloadTask.ApkDownloadRequest) request;
        File target = new File(request.path);
        if (apkRequest.deleteFirst) {
            if (target.exists()) {
                target.delete();
            }
        } else if (target.exists()) {
            PackageManager pm = AppContextHolder.getContext().getPackageManager();
            // getPackageArchiveInfo gives null for a partial or non-APK file, and that is treated
            // like an outdated version, so the file is deleted.
            PackageInfo packageInfo = pm.getPackageArchiveInfo(request.path, PackageManager.GET_ACTIVITIES);
            if (packageInfo == null || packageInfo.versionCode < apkRequest.minVersionCode) {
                target.delete();
            } else {
                if (request.callback != null) {
                    request.callback.onComplete(request.path, true);
                }
                return;
            }
        }
        startTask(request);
    }

    /**
     * Needs an ImageDownloadRequest. With no expected md5, any existing file counts as complete;
     * with one, the file's MD5 must match exactly or the file is deleted and fetched again.
     */
    public synchronized void prepareFile(DownloadTask request) {
        DownloadTask.ImageDownloadRequest imageRequest = (DownloadTask.ImageDownloadRequest) request;
        File target = new File(request.path);
        if (imageRequest.deleteFirst) {
            if (target.exists()) {
                target.delete();
            }
        } else if (target.exists()) {
            if (TextUtils.isEmpty(imageRequest.md5)) {
                if (request.callback != null) {
                    request.callback.onComplete(request.path, true);
                }
                return;
            }
            String hash = HashUtil.md5(target);
            // String equality is case-sensitive, so an expected hash in a different letter case
            // from HashUtil.md5's output forces a new download.
            if (!hash.equals(imageRequest.md5)) {
                target.delete();
            } else {
                if (request.callback != null) {
                    request.callback.onComplete(request.path, true);
                }
                return;
            }
        }
        startTask(request);
    }

    /**
     * The key joins the URL and version, e.g. "…/a.apk" with 81 becomes "…/a.apk81", so a new
     * version gets a new request. For an existing key, only the callback is replaced and the new
     * namespace and deleteFirst are ignored.
     */
    public synchronized DownloadTask obtainFileTask(String namespace, String url, long versionCode, boolean deleteFirst, DownloadCallback callback) {
        String cacheKey = url + versionCode;
        DownloadTask.ApkDownloadRequest request = pendingTasks.get(cacheKey);
        if (request == null) {
            String path = FileNameHelper.resolveFilePath(url);
            request = new DownloadTask.ApkDownloadRequest(namespace, url, path, deleteFirst, versionCode, callback);
            pendingTasks.put(cacheKey, request);
        } else {
            request.callback = callback;
        }
        return request;
    }

    /**
     * The path comes from ImageCache.getCachePath; an existing request keeps its md5, path and
     * deleteFirst and takes only the new callback.
     */
    public DownloadTask obtainImageTask(String namespace, String url, String md5, boolean deleteFirst, DownloadCallback callback) {
        DownloadTask.ImageDownloadRequest request = imageTasks.get(url);
        if (request == null) {
            String path = ImageCache.getCachePath(url);
            request = new DownloadTask.ImageDownloadRequest(namespace, url, path, deleteFirst, md5, callback);
            imageTasks.put(url, request);
        } else {
            request.callback = callback;
        }
        return request;
    }

    /**
     * Keyed by URL alone like obtainImageTask, so if the URL was obtained before, the given path
     * is ignored and the first path stays.
     */
    public DownloadTask obtainImageTaskWithPath(String namespace, String url, String md5, String path, boolean deleteFirst, DownloadCallback callback) {
        DownloadTask.ImageDownloadRequest request = imageTasks.get(url);
        if (request == null) {
            request = new DownloadTask.ImageDownloadRequest(namespace, url, path, deleteFirst, md5, callback);
            imageTasks.put(url, request);
        } else {
            request.callback = callback;
        }
        return request;
    }

    /**
     * Callbacks are read from the request each time an event fires, so a callback swapped in
     * during a running download still gets the remaining events.
     */
    public synchronized void startTask(DownloadTask request) {
        if (request.running) {
            return;
        }
        // The offline check comes before the flag is set, so the request can be started again
        // later; onError here runs on the caller's thread, not through the main handler.
        if (!NetworkUtil.isConnected()) {
            ThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(SuperBoostApplication.getInstance(), SuperBoostApplication.getInstance().getString(R.string.network_send_error), Toast.LENGTH_SHORT).show();
                }
            });
            if (request.callback != null) {
                request.callback.onError();
            }
            return;
        }
        // Set before the job can finish; both SuccessRunnable and ErrorRunnable reset this flag on
        // the main thread.
        request.running = true;
        executor.execute(new DownloadJob(this, request));
    }

    /**
     * progress holds the last whole number delivered to onProgress, so repeated values can be
     * dropped; a new job starts it at 0.
     */
    class DownloadJob implements Runnable {
        final DownloadTask request;
        final DownloadManager manager;

        int progress;

        DownloadJob(DownloadManager manager, DownloadTask request) {
            this.manager = manager;
            this.request = request;
            progress = 0;
        }

        @Override
        public void run() {
            DownloadWorker worker = new DownloadWorker(request);
            worker.setListener(new DownloadProgressListener(this));
            worker.start();
        }

        class DownloadProgressListener implements DownloadWorker.DownloadListener {
            final DownloadJob task;

            DownloadProgressListener(DownloadJob task) {
                this.task = task;
            }

            @Override
            public void onStart() {
                task.progress = 0;
                task.manager.mainHandler.post(new StartRunnable(this));
            }

            @Override
            public void onProgress(float progress) {
                task.manager.mainHandler.post(new ProgressRunnable(this, progress));
            }

            @Override
            public void onSuccess() {
                task.manager.mainHandler.post(new SuccessRunnable(this));
            }

            @Override
            public void onError(Throwable error) {
                // Only the message is logged; the callback's onError receives no details of the
                // failure.
                Logger.info("HUDEBUG_error", error.getMessage());
                task.manager.mainHandler.post(new ErrorRunnable(this));
            }

            class StartRunnable implements Runnable {
                final DownloadProgressListener listener;

                StartRunnable(DownloadProgressListener listener) {
                    this.listener = listener;
                }

                @Override
                public void run() {
                    if (listener.task.request.callback != null) {
                        listener.task.request.callback.onStart();
                    }
                }
            }

            class ProgressRunnable implements Runnable {
                final DownloadProgressListener listener;
                final float value;

                ProgressRunnable(DownloadProgressListener listener, float value) {
                    this.listener = listener;
                    this.value = value;
                }

                @Override
                public void run() {
                    if (listener.task.request.callback != null) {
                        // The value is truncated before comparing, e.g. 41.2 then 41.9 both become
                        // 41 and only the first is sent; an initial 0 is not sent, because
                        // progress starts at 0.
                        int progress = (int) value;
                        if (progress != listener.task.progress) {
                            listener.task.request.callback.onProgress(String.valueOf(progress));
                        }
                        listener.task.progress = progress;
                    }
                }
            }

            class SuccessRunnable implements Runnable {
                final DownloadProgressListener listener;

                SuccessRunnable(DownloadProgressListener listener) {
                    this.listener = listener;
                }

                @Override
                public void run() {
                    // Cleared before the callback runs, so the callback may start the same request
                    // again; skip=false marks a finished download.
                    listener.task.request.running = false;
                    if (listener.task.request.callback != null) {
                        listener.task.request.callback.onComplete(listener.task.request.path, false);
                    }
                }
            }

            class ErrorRunnable implements Runnable {
                final DownloadProgressListener listener;

                ErrorRunnable(DownloadProgressListener listener) {
                    this.listener = listener;
                }

                @Override
                public void run() {
                    listener.task.request.running = false;
                    if (listener.task.request.callback != null) {
                        listener.task.request.callback.onError();
                    }
                }
            }
        }
    }

    /**
     * skip is true when an existing file was accepted without downloading and false after a
     * download finishes.
     */
    public interface DownloadCallback {
        void onStart();
        void onProgress(String progress);
        void onComplete(String path, boolean skip);
        void onError();
    }
}
