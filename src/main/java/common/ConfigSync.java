/*
 * Fetches the app's general config from the server through an ApiModule and stores it in
 * AppSettings.
 */
package common;

import org.json.JSONObject;

import ad.mediation.ApiModule;
import ad.mediation.AppSettings;

/**
 * The app's general config from the server.
 */
public class ConfigSync {

    /** Keeps the update data and the app-lock switch of the "getAppConfig" module. */
    public static class ConfigSyncTask implements ApiModule {

        public static final String NAME = "getAppConfig";

        @Override
        public String getModuleName() {
            return NAME;
        }

        @Override
        public JSONObject buildPostData() {
            // The request carries an empty JSON body.
            return new JSONObject();
        }

        @Override
        public boolean onResult(boolean success, JSONObject jsonResult) {
            // A missing errno defaults to -1, so it counts as failure. The method returns true on
            // every path, failure included.
            if (!success || jsonResult == null || jsonResult.optInt("errno", -1) != 0) {
                return true;
            }
            JSONObject data = jsonResult.optJSONObject("data");
            if (data != null) {
                JSONObject update = data.optJSONObject("update");
                if (update != null) {
                    // The update object is stored as JSON text, untouched.
                    AppSettings.setUpdateData(update.toString());
                }
                // Written only when data is present; a missing hideAppLock stores false.
                AppSettings.setHideAppLockSwitch(data.optBoolean("hideAppLock", false));
            }
            return true;
        }
    }
}
