/*
 * Produces a blurred copy of the device wallpaper and keeps it both in memory and as a JPEG in the
 * app's files dir. Loading runs inside one of two FutureTasks started on a background thread, and
 * callers wait for the result for at most five seconds. A load prefers the saved file, and a
 * background job rewrites that file from the wallpaper when it can be read, so later loads reflect
 * wallpaper changes. Both tasks share the in-memory bitmap and the loaded flag.
 */
package ad.mediation;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.annotation.Nullable;

import com.bellevo.mulapp.dualspace.account.application.SuperBoostApplication;
import com.bellevo.mulapp.dualspace.account.util.BitmapBlur;
import com.bellevo.mulapp.dualspace.account.util.BitmapUtil;
import com.bellevo.mulapp.framework.utils.AppContextHolder;
import com.bellevo.mulapp.framework.utils.ThreadUtil;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Loads the blurred system wallpaper and caches it in memory and in the app's files dir.
 */
public class WallpaperCache {

    private static final String wallpaperFileName = "wallpaper_bg.jpg";
    private static volatile WallpaperCache instance;
    private Bitmap bitmap;
    private Context context;
    /**
     * Set once a load has finished, even when it produced no bitmap. It is volatile so other
     * threads see the change.
     */
    public volatile boolean loaded;

    public static WallpaperCache getInstance() {
        if (instance == null) {
            synchronized (AppListManager.class) {
                if (instance == null) {
                    instance = new WallpaperCache();
                }
            }
        }
        return instance;
    }

    /**
     * A FutureTask runs at most once, so repeat calls to startPreload do not reload. Its result
     * stays available to every later get.
     */
    FutureTask<Bitmap> preloadTask = new FutureTask(new Callable() {
        @Override
        public Object call() throws Exception {
            return preloadBitmap();
        }

        public Bitmap preloadBitmap() throws Exception {
            long begin = System.currentTimeMillis();
            Bitmap bitmap = loadBitmap();
            Logger.debug("SuperBoostApplication", "preloadWallpaperBitmap time " + (System.currentTimeMillis() - begin));
            return bitmap;
        }
    });

    /**
     * Runs the same load as preloadTask but as a separate task, so a second load can be started
     * and awaited independently of the first.
     */
    FutureTask<Bitmap> backupPreloadTask = new FutureTask(new Callable() {
        @Override
        public Object call() throws Exception {
            return preloadBitmap();
        }

        public Bitmap preloadBitmap() throws Exception {
            long begin = System.currentTimeMillis();
            Bitmap bitmap = loadBitmap();
            Logger.debug("SuperBoostApplication", "preloadWallpaperBitmap time " + (System.currentTimeMillis() - begin));
            return bitmap;
        }
    });

    private WallpaperCache() {
        this.context = AppContextHolder.getContext();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Blocks for up to five seconds. On timeout, interruption or a failed load it returns null,
     * and the task keeps running. If startPreload was never called, it always waits the full five
     * seconds.
     */
    public Bitmap awaitPreloadBitmap() {
        try {
            return preloadTask.get(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (TimeoutException te) {
            te.printStackTrace();
        }
        return null;
    }


    public Bitmap awaitBackupPreloadBitmap() {
        try {
            return backupPreloadTask.get(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (TimeoutException te) {
            te.printStackTrace();
        }
        return null;
    }


    public void startPreload() {
        ThreadUtil.runInBackground(preloadTask);
    }

    public void startBackupPreload() {
        ThreadUtil.runInBackground(backupPreloadTask);
    }

    /**
     * Reports only the main preload task; the backup task is not checked.
     */
    public boolean isPreloadDone() {
        return preloadTask.isDone();
    }

    /**
     * A cached file that decodes is returned at once, while a background job rewrites it from the
     * live wallpaper. If there is no file, or it fails to decode, the wallpaper is fetched and
     * blurred here and then saved in the background.
     */
    private Bitmap loadBitmap() {
        Bitmap bitmap;
        File file = new File(getWallpaperDir(), wallpaperFileName);
        if (file.exists()) {
            bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            // refresh the cached file from the current system wallpaper
            saveBitmapAsync(null);
            if (bitmap != null) {
                this.bitmap = bitmap;
                loaded = true;
                return this.bitmap;
            }
        }
        bitmap = fetchSystemWallpaper();
        if (bitmap != null) {
            this.bitmap = bitmap;
            saveBitmapAsync(this.bitmap);
        }
        // Set even when bitmap is null, so loaded means the attempt ended, not that a bitmap
        // exists.
        loaded = true;
        return this.bitmap;
    }

    private void saveBitmapAsync(final Bitmap preloaded) {
        ThreadUtil.runInBackground(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmapTo = preloaded;
                if (bitmapTo == null) {
                    bitmapTo = fetchSystemWallpaper();
                }
                if (bitmapTo != null) {
                    // The bitmap is copied before writing, so the file write works on its own copy
                    // while the original may still be in use in memory.
                    Bitmap bitmapToDecode = BitmapUtil.copyBitmap(bitmapTo);
                    writeBitmapToFile(bitmapToDecode);
                }
            }
        });
    }

    @Nullable
    private Bitmap fetchSystemWallpaper() {
        Bitmap preloadBitmap;
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);

        // On Android O and later, the wallpaper is read only when every required permission is
        // held; below O this check is skipped. On any version, a SecurityException from
        // getDrawable is caught and yields null.
        if (!PermissionUtils.hasPermissions(PermissionUtils.REQUIRED_PERMISSIONS.toArray(new String[PermissionUtils.REQUIRED_PERMISSIONS.size()])
        ) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return null;
        }

        Drawable wallpaperDrawable = null;
        try {
            wallpaperDrawable = wallpaperManager.getDrawable();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        if (wallpaperDrawable == null) {
            return null;
        }
        preloadBitmap = BitmapUtil.drawableToBitmap(wallpaperDrawable);
        float radius = 25f;
        Bitmap blurredBitmap = BitmapBlur.blurBitmap(SuperBoostApplication.getAppContext(), preloadBitmap, radius);

        // Falls back to the unblurred bitmap when blurring returns null.
        if (blurredBitmap != null) {
            return blurredBitmap;
        } else if (preloadBitmap != null) {
            return preloadBitmap;
        }
        return null;
    }

    private void writeBitmapToFile(Bitmap preloadBitmap) {
        File wallpaperDir = getWallpaperDir();
        // The write is skipped when the files dir is missing.
        if (wallpaperDir == null || !wallpaperDir.exists()) {
            return;
        }
        BitmapUtil.saveBitmap(preloadBitmap, wallpaperDir.getAbsolutePath(), wallpaperFileName, Bitmap.CompressFormat.JPEG);
    }

    private File getWallpaperDir() {
        return context.getFilesDir();
    }
}
