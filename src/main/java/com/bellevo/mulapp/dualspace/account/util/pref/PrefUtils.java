/*
 * Wraps SharedPreferences opened in private mode. Every call looks up its file by name through the
 * application context, so AppContextHolder must be set first. Each setter applies its own one-key
 * edit, so writes are seen in memory at once and saved to disk in the background.
 */
package com.bellevo.mulapp.dualspace.account.util.pref;

import android.content.Context;
import android.content.SharedPreferences;

import com.bellevo.mulapp.framework.utils.AppContextHolder;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * SharedPreferences of the app: the default file, or the file named by the last argument.
 */
public class PrefUtils {

    /**
     * The file every overload without a fileName argument uses.
     */
    private static final String DEFAULT_FILE = "sp_default";

    private static SharedPreferences prefs(String fileName) {
        return AppContextHolder.getContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean def) {
        return getBoolean(key, def, DEFAULT_FILE);
    }

    public static boolean getBoolean(String key, boolean def, String fileName) {
        return prefs(fileName).getBoolean(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        putBoolean(key, value, DEFAULT_FILE);
    }

    public static void putBoolean(String key, boolean value, String fileName) {
        prefs(fileName).edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int def) {
        return getInt(key, def, DEFAULT_FILE);
    }

    public static int getInt(String key, int def, String fileName) {
        return prefs(fileName).getInt(key, def);
    }

    public static void putInt(String key, int value) {
        putInt(key, value, DEFAULT_FILE);
    }

    public static void putInt(String key, int value, String fileName) {
        prefs(fileName).edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long def) {
        return getLong(key, def, DEFAULT_FILE);
    }

    public static long getLong(String key, long def, String fileName) {
        return prefs(fileName).getLong(key, def);
    }

    public static void putLong(String key, long value) {
        putLong(key, value, DEFAULT_FILE);
    }

    public static void putLong(String key, long value, String fileName) {
        prefs(fileName).edit().putLong(key, value).apply();
    }

    public static String getString(String key, String def) {
        return getString(key, def, DEFAULT_FILE);
    }

    public static String getString(String key, String def, String fileName) {
        return prefs(fileName).getString(key, def);
    }

    public static void putString(String key, String value) {
        putString(key, value, DEFAULT_FILE);
    }

    public static void putString(String key, String value, String fileName) {
        prefs(fileName).edit().putString(key, value).apply();
    }

    /**
     * Stores the map as one JSON object.
     */
    public static void putMap(String key, HashMap<String, String> map) {
        // Replaces whatever string was stored under key with the map's JSON text, for example
        // {"a":"1"}.
        putString(key, new JSONObject(map).toString());
    }

    /**
     * The stored map; empty when none is stored.
     */
    public static HashMap<String, String> getMap(String key) {
        HashMap<String, String> map = new HashMap<>();
        try {
            // A missing key reads as "{}", giving an empty map. Text that is not a JSON object
            // throws, is logged, and also gives an empty map.
            JSONObject json = new JSONObject(getString(key, "{}"));
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String name = keys.next();
                // getString turns non-string JSON values into text, so a stored 1 comes back as
                // "1".
                map.put(name, json.getString(name));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }
}
