/*
 * Looks up a configuration string by key, first through AppUtils.readAsset and then through two
 * providers loaded by reflection. When the direct lookup is empty, it builds two suffixed keys
 * from normalized stored values and tries those before the bare key. Each resolveParam call also
 * asks RemoteConfigFetcher to schedule a fetch, so resolving has that side effect. Every lookup
 * failure is caught and turned into null.
 */
package ad.cm.config;

import android.content.Context;
import android.text.TextUtils;

import app.log.Logger;
import app.remoteconfig.RemoteConfigFetcher;
import com.bellevo.muladapter.AppUtils;

import com.bellevo.muladapter.StringDecoder;

import java.lang.reflect.Method;
import java.util.Locale;

public class ParamResolver {
    private Context context;

    public ParamResolver(Context context) {
        this.context = context;
    }

    /**
     * Builds a suffix from a stored value. A read failure or an empty value falls back to a fixed
     * default. A pattern is then stripped with replaceAll, and a bad pattern yields another fixed
     * string. Finally the text is lower-cased with the default locale and given a fixed prefix, so
     * the output is never null but depends on the device locale.
     */
    private String readNormalizedId() {
        String id;
        try {
            id = AppUtils.getStringOr(context, StringDecoder.decode(""), StringDecoder.decode(""));
        } catch (Exception e) {
            id = null;
        }
        if (TextUtils.isEmpty(id)) id = StringDecoder.decode("");

        try {
            id = id.replaceAll(StringDecoder.decode(""), "");
        } catch (Exception e) {
            id = StringDecoder.decode("");
        }

        id = StringDecoder.decode("") + id.toLowerCase(Locale.getDefault());
        return id;
    }

    private String readStoredKey() {
        String key;
        try {
            key = AppUtils.getString(context, StringDecoder.decode(""));
        } catch (Exception e) {
            key = null;
        }
        return key;
    }

    /**
     * Applies the same normalization as readNormalizedId, but to a different stored entry that is
     * read without a default.
     */
    private String readNormalizedKey() {
        String key;
        try {
            key = AppUtils.getString(context, StringDecoder.decode(""));
        } catch (Exception e) {
            key = null;
        }
        if (TextUtils.isEmpty(key)) key = StringDecoder.decode("");

        try {
            key = key.replaceAll(StringDecoder.decode(""), "");
        } catch (Exception e) {
            key = StringDecoder.decode("");
        }

        key = StringDecoder.decode("") + key.toLowerCase(Locale.getDefault());
        return key;
    }

    private String lookupValue(String param) {
        return AppUtils.readAsset(context, param);
    }

    public String resolveParam(String key) {
        RemoteConfigFetcher fetcher = RemoteConfigFetcher.getInstance(context);
        // Runs on every resolve, which includes each AdConfigManager getter call.
        fetcher.scheduleFetch();
        String candidate = lookupValue(key);
        Logger.verboseIfDebug(StringDecoder.decode(""), StringDecoder.decode("") + key + StringDecoder.decode("") + candidate);
        if (TextUtils.isEmpty(candidate)) {
            // Try the key with suffixes first, then the bare key
            String partition = readNormalizedKey();
            String token = readNormalizedId();
            String paramKey1 = key + partition;
            String paramKey2 = key + token;
            Logger.verboseIfDebug(StringDecoder.decode(""), StringDecoder.decode("") + partition + StringDecoder.decode("") + token);

            // Both suffixed keys are looked up even when the first gives a value, and v1 wins when
            // both are set. For example, with no direct value, v1 empty and v2 "v", the result is
            // "v" and the logged origin comes from readStoredValue.
            String v1 = lookupReflected(paramKey1);
            String v2 = lookupReflected(paramKey2);

            candidate = !TextUtils.isEmpty(v1) ? v1 : v2;
            if (TextUtils.isEmpty(candidate)) {
                candidate = lookupReflected(key);
            } else {
                // origin is used only for the log line below.
                String origin = !TextUtils.isEmpty(v1) ? readStoredKey() : readStoredValue();
                Logger.verboseIfDebug(StringDecoder.decode(""), StringDecoder.decode("") + key + StringDecoder.decode("") + origin + StringDecoder.decode(""));
            }
        }

        return candidate;
    }

    /**
     * Loads a class by name, gets an instance from a no-argument method, then calls a one-String
     * method with the key. Any Exception or Error, such as a missing class or a non-String result
     * failing the cast, is logged and yields null.
     */
    private String reflectValue(String key) {
        String error = null;
        try {
            Class<?> clazz = Class.forName(StringDecoder.decode(""));

            Method getInstance = clazz.getMethod(StringDecoder.decode(""));
            Object instance = getInstance.invoke(null);

            Method get = clazz.getMethod(StringDecoder.decode(""), String.class);

            Object result = get.invoke(instance, key);

            if (result != null)
                return (String) result;
        } catch (Exception e) {
            error = String.valueOf(e);
        } catch (Error e) {
            error = String.valueOf(e);
        }

        if (!TextUtils.isEmpty(error)) {
            Logger.verboseIfDebug(StringDecoder.decode(""), StringDecoder.decode("") + error);
        }
        return null;
    }

    /**
     * Takes the same reflective steps as reflectValue, aimed at a second provider, and runs only
     * when the first gives nothing.
     */
    private String reflectFallbackValue(String key) {
        String error = null;
        try {
            Class<?> clazz = Class.forName(StringDecoder.decode(""));
            Method getInstance = clazz.getMethod(StringDecoder.decode(""));
            Object instance = getInstance.invoke(null);
            Method get = clazz.getMethod(StringDecoder.decode(""), String.class);
            Object result = get.invoke(instance, key);

            if (result != null)
                return (String) result;
        } catch (Exception e) {
            error = String.valueOf(e);
        } catch (Error e) {
            error = String.valueOf(e);
        }

        if (!TextUtils.isEmpty(error)) {
            Logger.verboseIfDebug(StringDecoder.decode(""), StringDecoder.decode("") + error);
        }
        return null;
    }

    /**
     * Returns the first non-empty value from the two providers, or null; an empty string from both
     * also yields null.
     */
    private String lookupReflected(String paramKey) {
        String value = reflectValue(paramKey);
        if (!TextUtils.isEmpty(value)) {
            Logger.verboseIfDebug(StringDecoder.decode(""), StringDecoder.decode("") + paramKey + StringDecoder.decode("") + value);
            return value;
        }

        value = reflectFallbackValue(paramKey);
        if (!TextUtils.isEmpty(value)) {
            Logger.verboseIfDebug(StringDecoder.decode(""), StringDecoder.decode("") + paramKey + StringDecoder.decode("") + value);
            return value;
        }
        return null;
    }

    private String readStoredValue() {
        String value;
        try {
            value = AppUtils.getStringOr(context, StringDecoder.decode(""), StringDecoder.decode(""));
        } catch (Exception e) {
            value = null;
        }
        return value;
    }
}
