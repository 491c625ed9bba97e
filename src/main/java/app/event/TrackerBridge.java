/*
 * Forwards one tracking event to four separate reporting back ends, each found at run time by
 * reflection through decoded class and method names. trackEventDetailed calls them in a fixed
 * order: sendStatic, sendStatistic, sendBundleDirect and then sendBundle. Each sender builds its
 * own copy of the payload from the same referer, type and parameter map. Every sender catches any
 * Exception or Error on its own, so one missing back end never stops the others, and failures go
 * only to Logger.verboseIfDebug. The only state kept between calls is the cached tracker instance
 * used by sendBundle.
 */
package app.event;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import app.log.Logger;

import com.bellevo.muladapter.StringDecoder;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

public class TrackerBridge {

    /**
     * Cached result of initTracker; stays null when lookup fails, in which case sendBundle skips
     * its back end.
     */
    private static Object tracker;

    /**
     * Resolves the tracker once through a static factory that takes a Context, and stores it in
     * the field above.
     */
    private static void initTracker(Context context){
        // Returns early once a tracker is cached, so a successful lookup happens only once per
        // process.
        if(tracker != null) {
            return;
        }
        String errorMsg = null;
        // invoke passes null as the receiver because the factory is static.
        try {
            Class<?> cls = Class.forName(StringDecoder.decode(""));
            Method getInstance = cls.getMethod(StringDecoder.decode(""), Context.class);
            tracker = getInstance.invoke(null, context);
        } catch (Exception e) {
            errorMsg = String.valueOf(e);
        } catch (Error e) {
            errorMsg = String.valueOf(e);
        }
        // Only a caught failure sets errorMsg, so a successful lookup logs nothing.
        if (!TextUtils.isEmpty(errorMsg)) {
            Logger.verboseIfDebug(StringDecoder.decode(""), StringDecoder.decode("") + errorMsg);
        }
    }

    /**
     * Sends a map of strings to a singleton obtained from a no-argument static getter.
     */
    private static void sendStatistic(Context context, String referer, String refererType, Map<String, String> params) {
        String errorMsg = null;
        Map<String, String> logMap = new HashMap<>();

        // The type entry is added only when non-empty; unlike the other senders, there is no
        // fallback to the referer.
        if (!TextUtils.isEmpty(refererType)) {
            logMap.put(StringDecoder.decode(""), refererType);
        }

        if (params != null && !params.isEmpty()) {
            for (Entry<String, String> entry : params.entrySet()) {
                // Skips null entries and any entry with an empty key or value. For example,
                // {"a":"1","b":""} contributes only "a".
                if (!(entry == null || TextUtils.isEmpty(entry.getKey()) || TextUtils.isEmpty(entry.getValue()))) {
                    logMap.put(entry.getKey(), entry.getValue());
                }
            }
        }

        try {
            Class<?> reportApiClazz = Class.forName(StringDecoder.decode(""));
            Method getInstance = reportApiClazz.getMethod(StringDecoder.decode(""));
            // The getter is called on every event; nothing here caches the singleton.
            Object logInstance = getInstance.invoke(null);

            Method method = reportApiClazz.getMethod(StringDecoder.decode(""), Context.class, String.class, Map.class);
            method.invoke(logInstance, context, referer, logMap);
        } catch (Exception e) {
            errorMsg = String.valueOf(e);
        } catch (Error e) {
            errorMsg = String.valueOf(e);
        }

        if (!TextUtils.isEmpty(errorMsg)) {
            Logger.verboseIfDebug(StringDecoder.decode(""), StringDecoder.decode("") + errorMsg);
        }
    }

    /**
     * The only sender that reuses the cached tracker instead of resolving a fresh instance.
     */
    private static void sendBundle(Context context, String referer, String refType, Map<String, String> params) {
        // Must run before the null check, because it is what fills the cached tracker on the first
        // call.
        initTracker(context);
        if(tracker == null) {
            return;
        }

        String errorMsg = null;
        Bundle bundle = new Bundle();
        // The same decoded key gets refType when refType is present and otherwise falls back to
        // the referer, so the bundle always carries one of the two.
        if(!TextUtils.isEmpty(refType)) {
            bundle.putString(StringDecoder.decode(""), refType);
        } else {
            bundle.putString(StringDecoder.decode(""), referer);
        }

        if (params != null && !params.isEmpty()) {
            for (Entry<String, String> entry : params.entrySet()) {
                if (!(entry == null || TextUtils.isEmpty(entry.getKey()) || TextUtils.isEmpty(entry.getValue()))) {
                    bundle.putString(entry.getKey(), entry.getValue());
                }
            }
        }
        try {
            // Class.forName runs on every call even though the instance is cached. A class
            // mismatch or missing method is caught below.
            Class<?> reportClass = Class.forName(StringDecoder.decode(""));
            Method method = reportClass.getMethod(StringDecoder.decode(""), String.class, Bundle.class);
            method.invoke(tracker,referer, bundle);
        } catch (Exception e) {
            errorMsg = String.valueOf(e);
        } catch (Error e) {
            errorMsg = String.valueOf(e);
        }
        if (!TextUtils.isEmpty(errorMsg)) {
            Logger.verboseIfDebug(StringDecoder.decode(""), StringDecoder.decode("") + errorMsg);
        }
    }

    /**
     * Same bundle as sendBundle, but it obtains a new instance through a static factory taking a
     * Context on every call and caches nothing.
     */
    private static void sendBundleDirect(Context context, String referer, String refType, Map<String, String> params) {
        String errorMsg = null;
        Bundle bundle = new Bundle();
        if(!TextUtils.isEmpty(refType)) {
            bundle.putString(StringDecoder.decode(""), refType);
        } else {
            bundle.putString(StringDecoder.decode(""), referer);
        }

        if (params != null && !params.isEmpty()) {
            for (Entry<String, String> entry : params.entrySet()) {
                if (!(entry == null || TextUtils.isEmpty(entry.getKey()) || TextUtils.isEmpty(entry.getValue()))) {
                    bundle.putString(entry.getKey(), entry.getValue());
                }
            }
        }
        try {
            Class<?> reportClass = Class.forName(StringDecoder.decode(""));
            Method method1 = reportClass.getMethod(StringDecoder.decode(""), Context.class);

            // A null receiver is passed because the factory method is static.
            Object tInstance = method1.invoke(null, context);
            Method method2 = reportClass.getMethod(StringDecoder.decode(""), String.class, Bundle.class);

            method2.invoke(tInstance, referer, bundle);
        } catch (Exception e) {
            errorMsg = String.valueOf(e);
        } catch (Error e) {
            errorMsg = String.valueOf(e);
        }
        if (!TextUtils.isEmpty(errorMsg)) {
            Logger.verboseIfDebug(StringDecoder.decode(""), StringDecoder.decode("") + errorMsg);
        }
    }

    /**
     * Passes the data to a static method that takes a Context, the referer and a map, so no
     * instance is needed.
     */
    private static void sendStatic(Context context, String referer, String refType, Map<String, String> params) {
        String errorMsg = null;
        // Declared as Map<String, Object>, but only string values are put in it.
        Map<String, Object> logMap = new HashMap<>();
        if (!TextUtils.isEmpty(refType)) {
            logMap.put(StringDecoder.decode(""), refType);
        } else {
            logMap.put(StringDecoder.decode(""), referer);
        }
        // Applies the same filter as the other senders: null entries and empty keys or values are
        // dropped.
        if (params != null) {
            if (!params.isEmpty()) {
                for (Entry<String, String> entry : params.entrySet()) {
                    if (!(entry == null || TextUtils.isEmpty(entry.getKey()))) {
                        if (!TextUtils.isEmpty(entry.getValue())) {
                            logMap.put(entry.getKey(), entry.getValue());
                        }
                    }
                }
            }
        }

        try {
            // getDeclaredMethod finds only a method declared on that exact class, not an inherited
            // one.
            Method method = Class.forName(StringDecoder.decode("")).getDeclaredMethod(StringDecoder.decode(""), Context.class, String.class, Map.class);
            method.invoke(null, context, referer, logMap);
        } catch (Exception e) {
            errorMsg = String.valueOf(e);
        } catch (Error e) {
            errorMsg = String.valueOf(e);
        }
        if (!TextUtils.isEmpty(errorMsg)) {
            Logger.verboseIfDebug(StringDecoder.decode(""),StringDecoder.decode("") + errorMsg);
        }
    }

    /**
     * Shorthand for an event with no type and no parameters; every sender then falls back to the
     * referer where it needs one.
     */
    public static void trackEvent(Context context, String referer) {
        trackEventDetailed(context, referer, null, null);
    }

    /**
     * Runs all four senders one after another on the calling thread. Each may hit reflection and
     * class loading, so the cost grows with each call.
     */
    public static void trackEventDetailed(Context context, String referer, String refType, Map<String, String> params) {
        sendStatic(context, referer, refType, params);
        sendStatistic(context, referer, refType, params);
        sendBundleDirect(context, referer, refType, params);
        sendBundle(context, referer, refType, params);
    }
}
