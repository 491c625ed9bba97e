/*
 * Static permission checks against the application context from AppContextHolder, plus a shortcut
 * to this app's system details page, where the user can grant what was denied.
 */
package ad.mediation;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import com.bellevo.mulapp.framework.utils.AppContextHolder;

public class PermissionChecker {

    public static boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(AppContextHolder.getContext(), permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasPermissions(String[] permissions) {
        // Stops at the first missing permission; an empty array counts as all granted.
        for (String permission : permissions) {
            if (!isGranted(permission)) {
                return false;
            }
        }
        return true;
    }

    public static boolean hasStoragePermission() {
        return isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Opens the system page of this app, where its permissions can be granted.
     */
    public static void openPermissionSettings(Activity activity) {
        // The settings action expects a package: URI naming the app whose page opens.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
