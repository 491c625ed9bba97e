/*
 * Turns the string stored under a remote config key into a PromptConfig by parsing it as a JSON
 * object, and gives null instead of throwing.
 */
package app.cache.lookup;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import app.cache.model.PromptConfig;
import app.remoteconfig.ConfigStore;

/**
 * Reads a remote config record: the JSON value of a key as a PromptConfig.
 */
public class LookupProvider {

    private static LookupProvider instance;
    private final Context context;

    private LookupProvider(Context context) {
        this.context = context;
    }

    /**
     * Rebuilt when the application context changes, so it reads the ConfigStore of the current
     * one.
     */
    public static synchronized LookupProvider getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new LookupProvider(context.getApplicationContext());
        }
        return instance;
    }

    /** The record under key, or null when there is none or it is no JSON object. */
    public PromptConfig fetchRecord(String key) {
        String value = ConfigStore.getInstance(context).resolveKey(key);
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            // A JSON array or malformed text throws JSONException here. The object's fields are
            // not checked, so missing ones fall to PromptConfig's defaults.
            return new PromptConfig(new JSONObject(value));
        } catch (JSONException e) {
            return null;
        }
    }
}
