package ad.cm.config;

import android.content.Context;
import android.text.TextUtils;

import app.log.Logger;
import app.remoteconfig.RemoteConfigFetcher;
import app.util.AppUtils;

import com.earch.sunny.StringDecoder;

import java.lang.reflect.Method;
import java.util.Locale;

public class ParamResolver {
    private Context context;

    public ParamResolver(Context context) {
        this.context = context;
    }

    private String readNormalizedId() {
        String id;
        try {
            id = AppUtils.getStringOr(context, StringDecoder.decrypt(""), StringDecoder.decrypt(""));
        } catch (Exception e) {
            id = null;
        }
        if (TextUtils.isEmpty(id)) id = StringDecoder.decrypt("");

        try {
            id = id.replaceAll(StringDecoder.decrypt(""), "");
        } catch (Exception e) {
            id = StringDecoder.decrypt("");
        }

        id = StringDecoder.decrypt("") + id.toLowerCase(Locale.getDefault());
        return id;
    }

    private String readStoredKey() {
        String key;
        try {
            key = AppUtils.getString2(context, StringDecoder.decrypt(""));
        } catch (Exception e) {
            key = null;
        }
        return key;
    }

    private String readNormalizedKey() {
        String key;
        try {
            key = AppUtils.getString2(context, StringDecoder.decrypt(""));
        } catch (Exception e) {
            key = null;
        }
        if (TextUtils.isEmpty(key)) key = StringDecoder.decrypt("");

        try {
            key = key.replaceAll(StringDecoder.decrypt(""), "");
        } catch (Exception e) {
            key = StringDecoder.decrypt("");
        }

        key = StringDecoder.decrypt("") + key.toLowerCase(Locale.getDefault());
        return key;
    }

    private String lookupValue(String param) {
        return AppUtils.readAsset(context, param);
    }

    public String resolveParam(String key) {
        RemoteConfigFetcher fetcher = RemoteConfigFetcher.getInstance(context);
        fetcher.scheduleFetch();
        String candidate = lookupValue(key);
        Logger.verboseIfDebug(StringDecoder.decrypt(""), StringDecoder.decrypt("") + key + StringDecoder.decrypt("") + candidate);
        if (TextUtils.isEmpty(candidate)) {
            // Try the key with suffixes first, then the bare key
            String partition = readNormalizedKey();
            String token = readNormalizedId();
            String paramKey1 = key + partition;
            String paramKey2 = key + token;
            Logger.verboseIfDebug(StringDecoder.decrypt(""), StringDecoder.decrypt("") + partition + StringDecoder.decrypt("") + token);

            String v1 = lookupReflected(paramKey1);
            String v2 = lookupReflected(paramKey2);

            candidate = !TextUtils.isEmpty(v1) ? v1 : v2;
            if (TextUtils.isEmpty(candidate)) {
                candidate = lookupReflected(key);
            } else {
                String origin = !TextUtils.isEmpty(v1) ? readStoredKey() : readStoredValue();
                Logger.verboseIfDebug(StringDecoder.decrypt(""), StringDecoder.decrypt("") + key + StringDecoder.decrypt("") + origin + StringDecoder.decrypt(""));
            }
        }

        return candidate;
    }

    private String reflectValue(String key) {
        String error = null;
        try {
            Class<?> clazz = Class.forName(StringDecoder.decrypt(""));

            Method getInstance = clazz.getMethod(StringDecoder.decrypt(""));
            Object instance = getInstance.invoke(null);

            Method get = clazz.getMethod(StringDecoder.decrypt(""), String.class);

            Object result = get.invoke(instance, key);

            if (result != null)
                return (String) result;
        } catch (Exception e) {
            error = String.valueOf(e);
        } catch (Error e) {
            error = String.valueOf(e);
        }

        if (!TextUtils.isEmpty(error)) {
            Logger.verboseIfDebug(StringDecoder.decrypt(""), StringDecoder.decrypt("") + error);
        }
        return null;
    }

    private String reflectFallbackValue(String key) {
        String error = null;
        try {
            Class<?> clazz = Class.forName(StringDecoder.decrypt(""));
            Method getInstance = clazz.getMethod(StringDecoder.decrypt(""));
            Object instance = getInstance.invoke(null);
            Method get = clazz.getMethod(StringDecoder.decrypt(""), String.class);
            Object result = get.invoke(instance, key);

            if (result != null)
                return (String) result;
        } catch (Exception e) {
            error = String.valueOf(e);
        } catch (Error e) {
            error = String.valueOf(e);
        }

        if (!TextUtils.isEmpty(error)) {
            Logger.verboseIfDebug(StringDecoder.decrypt(""), StringDecoder.decrypt("") + error);
        }
        return null;
    }

    private String lookupReflected(String paramKey) {
        String value = reflectValue(paramKey);
        if (!TextUtils.isEmpty(value)) {
            Logger.verboseIfDebug(StringDecoder.decrypt(""), StringDecoder.decrypt("") + paramKey + StringDecoder.decrypt("") + value);
            return value;
        }

        value = reflectFallbackValue(paramKey);
        if (!TextUtils.isEmpty(value)) {
            Logger.verboseIfDebug(StringDecoder.decrypt(""), StringDecoder.decrypt("") + paramKey + StringDecoder.decrypt("") + value);
            return value;
        }
        return null;
    }

    private String readStoredValue() {
        String value;
        try {
            value = AppUtils.getStringOr(context, StringDecoder.decrypt(""), StringDecoder.decrypt(""));
        } catch (Exception e) {
            value = null;
        }
        return value;
    }
}
