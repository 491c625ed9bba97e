/*
 * Decides whether to offer an update and where accepting it leads, reading the update JSON from
 * AppSettings afresh on every call. hasNewVersion needs a higher versionCode and a full day since
 * the last recorded prompt. startUpdate opens the JSON's url, or the store when there is none. The
 * single instance holds no state of its own.
 */
package common;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.bellevo.mulapp.dualspace.account.BuildConfig;
import com.bellevo.mulapp.dualspace.account.util.AppNavigator;
import com.bellevo.mulapp.framework.utils.AppContextHolder;

import org.json.JSONException;
import org.json.JSONObject;

import ad.mediation.AppSettings;

/**
 * Whether the server names a newer version (in the update data that ConfigSync keeps), asked at
 * most once a day, and where to get it.
 */
public class UpdateChecker {

    private static final UpdateChecker INSTANCE = new UpdateChecker();
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms.
     */
    private static final long ONE_DAY_MS = 24 * 60 * 60 * 1000L;

    public static UpdateChecker getInstance() {
        return INSTANCE;
    }

    /**
     * Empty and malformed data both give null, so callers cannot tell them apart and treat both as
     * no update.
     */
    private JSONObject updateData() {
        String data = AppSettings.getUpdateData();
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            return new JSONObject(data);
        } catch (JSONException e) {
            return null;
        }
    }

    public boolean hasNewVersion() {
        JSONObject data = updateData();
        // Example: a stored versionCode of 12 against build 11 gives true only once at least
        // 86,400,000 ms have passed since getLastPopUpdateTime. A missing versionCode reads as 0.
        // This method only reads the pop time and never records it.
        return data != null && data.optInt("versionCode") > BuildConfig.VERSION_CODE
                && System.currentTimeMillis() - AppSettings.getLastPopUpdateTime() >= ONE_DAY_MS;
    }

    /** Opens the update's download page, or the store page when it names none. */
    public void startUpdate() {
        JSONObject data = updateData();
        // With a null fallback, a missing url key gives null, which TextUtils.isEmpty handles the
        // same as an empty string.
        String url = data == null ? null : data.optString("url", null);
        if (TextUtils.isEmpty(url)) {
            AppNavigator.openAppStore(AppContextHolder.getContext(), BuildConfig.APPLICATION_ID, "google");
            return;
        }
        // NEW_TASK is required because the activity is started from the application context rather
        // than from an activity.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContextHolder.getContext().startActivity(intent);
    }
}
