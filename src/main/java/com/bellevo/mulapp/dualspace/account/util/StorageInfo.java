/*
 * Storage paths and partition sizes, read through StatFs.
 */
package com.bellevo.mulapp.dualspace.account.util;

import android.os.Environment;
import android.os.StatFs;

import com.bellevo.mulapp.dualspace.account.base.AppEnvironment;

import java.io.File;

public class StorageInfo {

    /**
     * The app's folder on external storage.
     */
    public static final String externalPath = new File(Environment.getExternalStorageDirectory(),
            AppEnvironment.DirNames.ROOT_DIR_NAME).getAbsolutePath();

    /**
     * Bytes of the internal data partition.
     */
    public static long getTotalBytes() {
        return new StatFs(Environment.getDataDirectory().getPath()).getTotalBytes();
    }

    /**
     * Free bytes of the partition that holds path (or its nearest existing parent); 0 when none.
     */
    public static long getFreeBytes(String path) {
        File file = new File(path);
        // Walks up to the nearest existing ancestor, so "/sdcard/app/new/dir" with only
        // "/sdcard/app" present measures that folder's partition. A relative path with no existing
        // ancestor ends at null.
        while (file != null && !file.exists()) {
            file = file.getParentFile();
        }
        if (file == null) {
            return 0;
        }
        try {
            return new StatFs(file.getPath()).getAvailableBytes();
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }
}
