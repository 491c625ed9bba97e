/*
 * Stores remote config values as strings in a private preferences file. Values are read by key and
 * replaced as a whole after each fetch.
 */
package app.remoteconfig;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * The remote string config: the values of the last fetch, kept in preferences.
 */
public class ConfigStore {

    private static ConfigStore instance;
    private final Context context;
    private final SharedPreferences prefs;

    private ConfigStore(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("remote_config", Context.MODE_PRIVATE);
    }

    public static synchronized ConfigStore getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new ConfigStore(context.getApplicationContext());
        }
        return instance;
    }

    /** The remote value of key, or null. */
    public String resolveKey(String key) {
        return prefs.getString(key, null);
    }

    /** Replaces the stored values with those of a fetched JSON object. */
    void replace(JSONObject values) {
        // Clearing first drops keys the new fetch no longer has, so the store holds only the
        // values of the last fetch.
        SharedPreferences.Editor editor = prefs.edit().clear();
        for (Iterator<String> keys = values.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // optString stores every value as text: a number 5 becomes "5" and a nested object
            // becomes its JSON text, which readers parse again later.
            editor.putString(key, values.optString(key));
        }
        // apply updates the in-memory values at once and writes to disk in the background.
        editor.apply();
    }
}
