/*
 * Derives local file names and APK download paths from URLs.
 */
package ad.mediation;

import android.os.Environment;

import com.bellevo.mulapp.dualspace.account.base.AppEnvironment;

import java.io.File;

public class FileNameHelper {

    /**
     * The last path segment of a URL, without its query.
     */
    public static String getFileName(String url) {
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * Where a downloaded APK is kept: the app's apk folder on external storage.
     */
    public static String resolveFilePath(String url) {
        // The folder is under the external storage root, not in app-private storage, and is not
        // created here.
        File dir = new File(Environment.getExternalStorageDirectory(), AppEnvironment.DirNames.APK_DIR_NAME);
        return new File(dir, getFileName(url)).getAbsolutePath();
    }
}
