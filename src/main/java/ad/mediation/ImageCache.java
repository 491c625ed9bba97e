/*
 * Maps URLs and names to files in one image cache directory, which is chosen and created on first
 * use. External storage is used when PermissionChecker reports storage permission and it has free
 * space; otherwise the app's internal files directory is used, and that choice holds for the rest
 * of the process. A URL maps to the MD5 of the URL as its file name, and deleteUnusedFiles prunes
 * the directory.
 */
package ad.mediation;

import android.text.TextUtils;

import com.bellevo.mulapp.dualspace.account.application.SuperBoostApplication;
import com.bellevo.mulapp.dualspace.account.util.StorageInfo;
import com.bellevo.mulapp.framework.utils.FileUtil;
import com.bellevo.mulapp.framework.utils.HashUtil;

import java.io.File;
import java.util.HashSet;

public class ImageCache {
    private static String cacheDir;

    private static String initCacheDir() {
        String cacheDir;
        if (PermissionChecker.hasStoragePermission() && StorageInfo.getFreeBytes(StorageInfo.externalPath) > 0) {
            cacheDir = StorageInfo.externalPath + "/image";
        } else {
            File filesDir = SuperBoostApplication.getInstance().getFilesDir();
            cacheDir = new File(filesDir, "image").getAbsolutePath();
        }
        File cacheDirFile = new File(cacheDir);
        // A plain file at that path would block mkdirs, so it is removed first.
        if (cacheDirFile.isFile()) {
            FileUtil.delete(cacheDirFile);
        }
        FileUtil.mkdirs(cacheDir);
        return cacheDir;
    }

    public static String getCachePath(String url) {
        String path;
        if (TextUtils.isEmpty(url)) {
            // A null or empty URL gives "" instead of a path, and no directory is created.
            path = "";
        } else {
            String filename = HashUtil.md5(url);
            if (cacheDir == null) {
                cacheDir = initCacheDir();
            }
            File file = new File(cacheDir, filename);
            path = file.getAbsolutePath();
        }
        return path;
    }

    /**
     * Keeps files ending in ".tmp" and files whose getPath string is in the set, and deletes the
     * rest; set entries must use the same path form as the cache directory string.
     */
    public static void deleteUnusedFiles(HashSet hashSet) {
        if (cacheDir == null) {
            cacheDir = initCacheDir();
        }

        File[] files = new File(cacheDir).listFiles();
        // listFiles returns null when the directory is missing or cannot be read.
        if (files == null) {
            return;
        }

        for (File file : files) {
            String path = file.getPath();
            if (!path.endsWith(".tmp") && !hashSet.contains(path)) {
                file.delete();
            }
        }
    }

    public static String getFilePath(String filename) {
        String path;
        if (TextUtils.isEmpty(filename)) {
            path = "";
        } else {
            if (cacheDir == null) {
                cacheDir = initCacheDir();
            }
            File file = new File(cacheDir, filename);
            path = file.getAbsolutePath();
        }

        return path;
    }

    /**
     * Like getFilePath with ".jpg" added, e.g. "abc" maps to cacheDir/abc.jpg.
     */
    public static String getJpgPath(String str) {
        String path;
        if (TextUtils.isEmpty(str)) {
            path = "";
        } else {
            if (cacheDir == null) {
                cacheDir = initCacheDir();
            }
            File file = new File(cacheDir, str + ".jpg");
            path = file.getAbsolutePath();
        }
        return path;
    }
}
