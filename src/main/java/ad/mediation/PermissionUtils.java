/*
 * Helpers for the storage permissions: whether they are held, whether they were asked for before,
 * and reading result maps from permission name to a PERMISSION_ code. buildDialogInfo turns such a
 * map into dialog texts, adding the settings route only when a permission was denied forever.
 */
package ad.mediation;

import android.Manifest;
import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;

import com.bellevo.mulapp.dualspace.account.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PermissionUtils {

    public static final int PERMISSION_GRANTED = 0;
    public static final int PERMISSION_DENIED = -1;
    public static final int PERMISSION_DENIED_FOREVER = -2;

    /**
     * Settings key marking that the required permissions have already been requested.
     */
    private static final String REQUESTED_FLAG_KEY = "key_required_permission_requested_flag";

    public static final List<String> REQUIRED_PERMISSIONS = new ArrayList<>();

    static {
        // READ_EXTERNAL_STORAGE exists only from API 16, so older devices list just the write
        // permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            REQUIRED_PERMISSIONS.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        REQUIRED_PERMISSIONS.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }



    /**
     * An empty array counts as granted. Below API 23 permissions are granted at install time, so
     * both cases return true without asking PermissionChecker.
     */
    public static boolean hasPermissions(@NonNull String[] permissionNames) {

        if (permissionNames.length == 0) {
            return true;
        }

        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            return true;
        }

        return PermissionChecker.hasPermissions(permissionNames);
    }

    /**
     * Answers from one shared flag, not per permission, so every non-empty array gets the same
     * answer.
     */
    public static boolean wasRequested(String[] permissionNames) {
        if (permissionNames == null || permissionNames.length == 0) {
            return false;
        }

        return AppSettings.isFlagSet(REQUESTED_FLAG_KEY);
    }


    public static boolean hasPermanentlyDenied(Map<String, Integer> deniedMap) {
        if (deniedMap == null) {
            return false;
        }

        for (String permission : deniedMap.keySet()) {
            if (PermissionUtils.PERMISSION_DENIED_FOREVER == deniedMap.get(permission)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Any value other than PERMISSION_GRANTED counts as denied. {READ: 0, WRITE: -1} gives true,
     * while {READ: 0} gives false.
     */
    public static boolean hasDenied(Map map) {
        if (map == null) {
            return false;
        }

        for (Object key : map.keySet()) {
            if ((Integer) map.get(key) != PERMISSION_GRANTED) {
                return true;
            }
        }

        return false;
    }

    public static void clearRequestedFlag() {
        AppSettings.setFlag(REQUESTED_FLAG_KEY);
    }

    /**
     * The title stays null. {WRITE: -2} gives the description, a newline and the settings route,
     * while {WRITE: -1} gives the description alone.
     */
    @NonNull
    public static PermissionDialogInfo buildDialogInfo(@NonNull Context context, @NonNull Map<String, Integer> errorCodes) {
        PermissionDialogInfo dialogInfo = new PermissionDialogInfo();

        StringBuilder messageBuilder = new StringBuilder();
        messageBuilder.append(context.getString(R.string.permission_request_result_desc));
        if (PermissionUtils.hasPermanentlyDenied(errorCodes)) {
            messageBuilder.append("\n");
            messageBuilder.append(context.getString(R.string.permission_request_result_setting_route));
        }
        dialogInfo.message = messageBuilder.toString();
        dialogInfo.negativeText = context.getString(R.string.permission_request_result_cancel);
        dialogInfo.positiveText = context.getString(R.string.permission_request_result_ok);
        return dialogInfo;
    }
}
