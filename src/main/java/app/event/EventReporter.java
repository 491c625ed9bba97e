/*
 * Reports ad events to up to three reporting channels, each switched on or off by a boolean read
 * from the remote ConfigStore. Most public track methods validate their arguments, build an event
 * key from a decoded prefix, the ad type and the slot name, and add common fields plus a first-run
 * date state to the parameter map. They then call dispatchEvent twice, once with the built key and
 * once with a fixed decoded key. dispatchEvent checks each channel's flag and forwards to
 * sendBundleEvent, sendViaReflection or sendViaBridge, which find their targets by reflection and
 * only log failures. Call setContext before tracking, because the first-run timestamp and the date
 * state read the context it stores.
 */
package app.event;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;

import app.log.Logger;
import app.remoteconfig.ConfigStore;
import com.bellevo.muladapter.AppUtils;
import com.bellevo.muladapter.StringDecoder;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 事件上报：按远程配置开关，将事件分发到各上报通道。
 */
public class EventReporter implements TrackerApi {
    /**
     * Lazily created singleton; both getInstance and createInstance take the class lock before
     * creating it.
     */
    private static EventReporter instance;
    /**
     * Target object that bindBridge finds by reflection; while it stays null, each sendViaBridge
     * call tries the lookup again.
     */
    private Object bridge = null;
    /**
     * Set by setContext and read only by initFirstRunTime and getDateState; every other method
     * uses the Context passed to it.
     */
    private Context context;

    /**
     * The class lock is taken on every call, and createInstance takes the same reentrant lock
     * again, so concurrent first calls still create only one instance.
     */
    public static EventReporter getInstance() {
        synchronized (EventReporter.class) {
            if (instance == null)
                createInstance();
        }
        return instance;
    }

    private static void createInstance() {
        synchronized (EventReporter.class) {
            if (instance == null) {
                instance = new EventReporter();
            }
        }
    }

    private EventReporter() {
    }

    /**
     * Returns the key unchanged, and no caller uses the result, so calling it never changes what
     * is sent.
     */
    private String resolveKey(Context context, String key) {
        return key;
    }

    /**
     * Joins type, adType and slotName with decoded separators: type "p", adType "banner" and slot
     * "home" give "p", separator, "banner", separator, "home".
     */
    private String buildEventKey(Context context,String type, String slotName, String adType) {
        String key = type + StringDecoder.decode("") + adType + StringDecoder.decode("") +slotName;
        resolveKey(context, key);
        return key;
    }


    /**
     * When the caller passes a map, that same map is filled and returned, so the extra map given
     * to a track method is changed in place and same-named entries are overwritten; a null map
     * gets a new HashMap. placementId and ecpm may be null; the send methods later skip empty
     * values.
     */
    private Map<String, String> addCommonParams(Map<String, String> map, String eventType, String slotName, String adType, String placementId, String ecpm) {
        if (map == null) {
            map = new HashMap<>();
        }
        map.put(StringDecoder.decode(""), eventType);
        map.put(StringDecoder.decode(""), slotName);
        map.put(StringDecoder.decode(""), adType);
        map.put(StringDecoder.decode(""), placementId);
        map.put(StringDecoder.decode(""), ecpm);
        // Computed again for every event, so an event sent after midnight gets the state for the
        // new day.
        map.put(StringDecoder.decode(""), getDateState());
        return map;
    }


    /**
     * Each channel is checked on its own, so an event can go to none, some or all of them. All
     * three flags default to true, so when the remote value is missing every channel fires.
     */
    private void dispatchEvent(Context context, String eventType, String eventKey, Map<String, String> params) {

        if (isSendingEnabled(context))
            sendBundleEvent(context, eventType, eventKey, params);
        if (isViewTrackingOn(context))
            sendViaReflection(context, eventType, eventKey, params);

            if (isCrashUploadOn(context))
                sendViaBridge(context, eventType, eventKey, params);

    }


    /**
     * Gates trackValue and trackCount; it defaults to false, so those methods send nothing until
     * the remote config sets this value to true.
     */
    private boolean isClickTrackingOn(Context context) {
        ConfigStore store = ConfigStore.getInstance(context);
        boolean click = parseBooleanOr(store.resolveKey(StringDecoder.decode("")), false);
        
        Logger.verbose(StringDecoder.decode(""), StringDecoder.decode("") + click);
        return click;
    }


    /**
     * Defaults to true; it gates the reflected map channel in dispatchEvent and also the counted
     * channel in sendReflectedWithCount.
     */
    private boolean isViewTrackingOn(Context context) {
        ConfigStore store = ConfigStore.getInstance(context);
        boolean view = parseBooleanOr(store.resolveKey(StringDecoder.decode("")), true);
        
        Logger.verbose(StringDecoder.decode(""), StringDecoder.decode("") + view);
        return view;
    }


    /**
     * Defaults to true; it gates the bridge channel in dispatchEvent.
     */
    private boolean isCrashUploadOn(Context context) {
        ConfigStore store = ConfigStore.getInstance(context);
        boolean crash = parseBooleanOr(store.resolveKey(StringDecoder.decode("")), true);
        
        Logger.verbose(StringDecoder.decode(""), StringDecoder.decode("") + crash);
        return crash;
    }


    /**
     * Defaults to true; it gates the Bundle channel that sendBundleEvent sends.
     */
    private boolean isSendingEnabled(Context context) {
        ConfigStore store = ConfigStore.getInstance(context);
        boolean send = parseBooleanOr(store.resolveKey(StringDecoder.decode("")), true);
        
        Logger.verbose(StringDecoder.decode(""), StringDecoder.decode("") + send);
        return send;
    }


    /** 首次启动时记录当前时间戳（已记录则跳过） */
    private void initFirstRunTime() {
        
        try {
            // A stored 0 means no first run has been recorded; any positive value returns early,
            // so the timestamp is written once and then kept.
            long cached = AppUtils.getLongPref(context, StringDecoder.decode(""), 0L);
            
            if (cached > 0)
                return;
            
            
            // Exceptions are swallowed, so if the write fails no timestamp is stored and the next
            // setContext call tries again.
            AppUtils.putLongPref(context, StringDecoder.decode(""), System.currentTimeMillis());
            
        } catch (Exception e) {
            
        }
    }


    /** 比较今天零点与首次启动当天零点，返回对应的日期状态 */
    private String getDateState() {
        
        // Any exception during the computation is logged, and the fallback value at the end of the
        // method is returned.
        try {
            Calendar calendar = Calendar.getInstance();
            final int year = calendar.get(Calendar.YEAR);
            final int month = calendar.get(Calendar.MONTH) + 1;
            final int day = calendar.get(Calendar.DATE);
            // Fields 11 to 14 are Calendar.HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND; setting
            // them to zero moves the calendar to local midnight today.
            calendar.set(11, 0);
            calendar.set(12, 0);
            calendar.set(13, 0);
            calendar.set(14, 0);

            final long todayStart = calendar.getTimeInMillis();
            calendar = Calendar.getInstance();
            // If no first-run time is stored, the value 0 points the calendar at the epoch day,
            // which is earlier than today, so the third comparison below applies.
            final long value = AppUtils.getLongPref(context, StringDecoder.decode(""), 0L);
            calendar.setTimeInMillis(value);
            final int firstYear = calendar.get(Calendar.YEAR);
            final int firstMonth = calendar.get(Calendar.MONTH) + 1;
            final int firstDay = calendar.get(Calendar.DATE);
            calendar.set(11, 0);
            calendar.set(12, 0);
            calendar.set(13, 0);
            calendar.set(14, 0);
            final long timeInMillis = calendar.getTimeInMillis();
            
            try {
                
                // Only logs the two dates. It has its own try block, so a formatting failure still
                // lets the comparison run.
                Logger.verbose(StringDecoder.decode(""), String.format(StringDecoder.decode(""), year, month, day, firstYear, firstMonth, firstDay, todayStart, timeInMillis));
            } catch (Exception ex) {
                
                Logger.error(StringDecoder.decode(""), StringDecoder.decode("") + ex);
            }
            
            // Happens only when the first-run day is later than today, for example after the
            // device clock has been set back.
            if (todayStart < timeInMillis) {
                return StringDecoder.decode("");
            }
            // True when the first run was today: a first run at 09:30 and an event at 22:00 both
            // round to the same midnight.
            if (todayStart == timeInMillis) {
                return StringDecoder.decode("");
            }
            // The first run fell on an earlier day, such as yesterday.
            if (todayStart > timeInMillis) {
                return StringDecoder.decode("");
            }
            
        } catch (Exception e) {
            
            Logger.error(StringDecoder.decode(""), StringDecoder.decode("") + e);
        }
        // Reached only after an exception, because the three comparisons cover every ordering of
        // two longs.
        return StringDecoder.decode("");
    }

    /**
     * Session callbacks do nothing.
     */
    public void onSessionStart(Context context, String page) {}
    
    public void onSessionEnd(Context context, String page) {}
    
    public void onSessionPause(Context context, String page) {}

    @Override
    public void trackPage(Context context, String eventType, String slotName, String adType, String placementId, String ecpm, Map<String, String> extra) {
        // The event is dropped when the context is null or when eventType, slotName or adType is
        // empty.
        if (!validateArgs(context, eventType, slotName, adType))
            return;
        // Each track method uses its own decoded prefix here, which tells event categories apart
        // in the key.
        String key = buildEventKey(context,StringDecoder.decode(""),slotName, adType);
        Map<String, String> map = addCommonParams(extra, eventType, slotName, adType, placementId, ecpm);
        // The same map is dispatched twice, once under the per-slot key and once under a fixed
        // decoded key, so each enabled channel receives the event twice.
        dispatchEvent(context, eventType, key, map);
        dispatchEvent(context, eventType, StringDecoder.decode(""), map);
        
        Logger.verboseIfDebug(StringDecoder.decode(""), StringDecoder.decode("") + key + StringDecoder.decode("") + eventType + StringDecoder.decode("") + map);
    }

    @Override
    public void trackClick(Context context, String eventType, String slotName, String adType, String placementId, String ecpm, Map<String, String> extra) {
        if (!validateArgs(context, eventType, slotName, adType))
            return;
        // Same flow as trackPage, with its own key prefix.
        String key = buildEventKey(context,StringDecoder.decode(""), slotName, adType);
        Map<String, String> map = addCommonParams(extra, eventType, slotName, adType, placementId, ecpm);
        dispatchEvent(context, eventType, key, map);

        dispatchEvent(context, eventType, StringDecoder.decode(""), map);
        
        Logger.verboseIfDebug(StringDecoder.decode(""), StringDecoder.decode("") + key + StringDecoder.decode("") + eventType + StringDecoder.decode("") + map);
    }

    /**
     * The config flag is checked before the arguments. Validation checks status in place of
     * eventType, so eventType may be empty.
     */
    @Override
    public void trackValue(Context context, String eventType,
                           String slotName, String adType, String status, int value) {
        if (!isClickTrackingOn(context))
            return;
        if (!validateArgs(context, status, slotName, adType))
            return;
        // A fixed key with no slot or ad type in it; slotName and adType travel as parameters
        // instead.
        String baseKey = StringDecoder.decode("");
        resolveKey(context, baseKey);
        Map<String, String> p = new HashMap<>();
        p.put(StringDecoder.decode(""), eventType);
        p.put(StringDecoder.decode(""), slotName);
        p.put(StringDecoder.decode(""), adType);
        p.put(StringDecoder.decode(""), status);
        
        // The count reaches only the counted reflected channel; sendReflectedWithCount checks this
        // same flag again before sending.
        if (isViewTrackingOn(context)) {
            sendReflectedWithCount(context,baseKey, p, value);
        }
        
        // A null eventType makes every channel use baseKey as the name entry. This map has no
        // placement, ecpm or date-state fields.
        dispatchEvent(context, null, baseKey, p);
        
        Logger.verboseIfDebug(StringDecoder.decode(""), StringDecoder.decode("") + baseKey + StringDecoder.decode("") + slotName + StringDecoder.decode("") + adType + StringDecoder.decode("") + status + StringDecoder.decode("") + value);
    }

    @Override
    public void trackExposure(Context context, String eventType,
                              String slotName, String adType, String placementId, String ecpm, Map<String, String> extra) {
        if (!validateArgs(context, eventType, slotName, adType))
            return;
        // Same flow as trackPage, with its own key prefix.
        String key = buildEventKey(context,StringDecoder.decode(""),slotName, adType);
        Map<String, String> map = addCommonParams(extra, eventType, slotName, adType, placementId, ecpm);
        dispatchEvent(context, eventType, key, map);
        dispatchEvent(context, eventType, StringDecoder.decode(""), map);
        
        Logger.verboseIfDebug(StringDecoder.decode(""), StringDecoder.decode("") + key + StringDecoder.decode("") + eventType + StringDecoder.decode("") + map);
    }

    @Override
    public void trackError(Context context, String eventType,
                           String slotName, String adType, String placementId, String ecpm, Map<String, String> extra) {
        if (!validateArgs(context, eventType, slotName, adType))
            return;
        // Same flow as trackPage, with its own key prefix.
        String key = buildEventKey(context,StringDecoder.decode(""), slotName, adType);
        Map<String, String> map = addCommonParams(extra, eventType, slotName, adType, placementId, ecpm);
        dispatchEvent(context, eventType, key, map);
        dispatchEvent(context, eventType, StringDecoder.decode(""), map);
        
        Logger.verboseIfDebug(StringDecoder.decode(""), StringDecoder.decode("") + key + StringDecoder.decode("") + eventType + StringDecoder.decode("") + map);
    }

    @Override
    public void trackUser(Context context,
                          String eventType, String slotName, String adType, String placementId, String ecpm, Map<String, String> extra) {
        if (!validateArgs(context, eventType, slotName, adType))
            return;
        // Same flow as trackPage, with its own key prefix.
        String key = buildEventKey(context,StringDecoder.decode(""), slotName, adType);
        Map<String, String> p = addCommonParams(extra, eventType, slotName, adType, placementId, ecpm);
        dispatchEvent(context, eventType, key, p);
        dispatchEvent(context, eventType, StringDecoder.decode(""), p);
        
        Logger.verboseIfDebug(StringDecoder.decode(""), StringDecoder.decode("") + key + StringDecoder.decode("") + eventType + StringDecoder.decode("") + p);
    }

    /**
     * Gated by the same flag as trackValue; the value is sent only as a count, not as a map entry.
     */
    @Override
    public void trackCount(Context context, String eventType,
                           String slotName, String adType, int value) {
        if (!isClickTrackingOn(context))
            return;
        String baseKey = StringDecoder.decode("");
        resolveKey(context, baseKey);
        // baseKey is passed in the eventType position, so the caller's eventType is never checked
        // and may be null; a null value is later skipped as empty.
        if (!validateArgs(context, baseKey, slotName, adType))
            return;
        
        Map<String, String> p = new HashMap<>();
        p.put(StringDecoder.decode(""), eventType);
        p.put(StringDecoder.decode(""), slotName);
        p.put(StringDecoder.decode(""), adType);
        if (isViewTrackingOn(context)) {
            sendReflectedWithCount(context,baseKey, p, value);
        }
        
        dispatchEvent(context, null, baseKey, p);
        
        Logger.verboseIfDebug(StringDecoder.decode(""), StringDecoder.decode("") + baseKey + StringDecoder.decode("") + slotName + StringDecoder.decode("") + adType + StringDecoder.decode("") + value);
    }

    @Override
    public void trackPurchase(Context context,
                              String eventType, String slotName, String adType, String placementId, String ecpm, Map<String, String> extra) {
        // Gated by isDebugOn, which defaults to false. validateArgs is not called, so only a null
        // context is rejected, and a null slotName or adType becomes the text "null" in the key.
        if (!isDebugOn(context))
            return;
        if (context == null)
            return;
        String key = buildEventKey(context,StringDecoder.decode(""), slotName, adType);
        // Network info is added first and common params second, so a common field overwrites any
        // entry with the same name.
        Map<String, String> p = addCommonParams(addNetworkInfo(context, extra), eventType, slotName, adType, placementId, ecpm);
        dispatchEvent(context, eventType, key, p);
        dispatchEvent(context, eventType, StringDecoder.decode(""), p);
        
        Logger.verboseIfDebug(StringDecoder.decode(""), StringDecoder.decode("") + key + StringDecoder.decode("") + eventType + StringDecoder.decode("") + p);
    }

    @Override
    public void trackEvent(Context context, String eventType,
                           String slotName, String adType, String placementId, String ecpm, Map<String, String> extra) {
        if (!validateArgs(context, eventType, slotName, adType))
            return;
        // Same flow as trackPage, with its own key prefix.
        String key = buildEventKey(context,StringDecoder.decode(""), slotName, adType);
        Map<String, String> map = addCommonParams(extra, eventType, slotName, adType, placementId, ecpm);
        dispatchEvent(context, eventType, key, map);
        dispatchEvent(context, eventType, StringDecoder.decode(""), map);
        
        Logger.verboseIfDebug(StringDecoder.decode(""), StringDecoder.decode("") + key + StringDecoder.decode("") + eventType + StringDecoder.decode("") + map);
    }

    @Override
    public void trackCrash(Context context, String eventType,
                           String slotName, String adType, String placementId, String ecpm, Map<String, String> extra) {
        if (!validateArgs(context, eventType, slotName, adType))
            return;
        // Same flow as trackPage, with its own key prefix.
        String key = buildEventKey(context,StringDecoder.decode(""), slotName, adType);
        Map<String, String> map = addCommonParams(extra, eventType, slotName, adType, placementId, ecpm);
        dispatchEvent(context, eventType, key, map);
        dispatchEvent(context, eventType, StringDecoder.decode(""), map);
        
        Logger.verboseIfDebug(StringDecoder.decode(""), StringDecoder.decode("") + key + StringDecoder.decode("") + eventType + StringDecoder.decode("") + map);
    }

    private boolean validateArgs(Context context,
                                 String eventType, String slotName, String adType) {
        
        // TextUtils.isEmpty treats null and "" alike, so both are rejected.
        if (context == null || TextUtils.isEmpty(eventType) || TextUtils.isEmpty(slotName) || TextUtils.isEmpty(adType)) {
            
            Logger.verboseIfDebug(StringDecoder.decode(""), StringDecoder.decode(""));
            return false;
        }
        
        return true;
    }

    /**
     * Boolean.parseBoolean returns true only for "true" in any letter case, so any other non-empty
     * text such as "1" or "yes" gives false, not the default. Only null or empty input returns
     * def.
     */
    private boolean parseBooleanOr(String raw, boolean def) {
        if (!TextUtils.isEmpty(raw)) {
            try {
                return Boolean.parseBoolean(raw);
            } catch (Exception e) {
                
                Logger.error(StringDecoder.decode(""), StringDecoder.decode("") + e);
            }
        }
        return def;
    }

    /** 把当前网络状态描述写入参数表（map 为空时新建） */
    private Map<String, String> addNetworkInfo(Context context, Map<String, String> map) {
        try {
            // With no active network, ni is null, so active stays false and no type text is added.
            ConnectivityManager cm = ((ConnectivityManager) context.getSystemService(StringDecoder.decode("")));
            NetworkInfo ni = cm.getActiveNetworkInfo();
            StringBuilder builder = new StringBuilder();
            String typeName = null;
            String subtypeName = null;
            boolean active = false;
            if (ni != null) {
                active = ni.isAvailable();
                typeName = ni.getTypeName();
                subtypeName = ni.getSubtypeName();
            }
            // Starts with one of two decoded markers chosen by availability, then the type name,
            // and the subtype only when a type name exists, each wrapped in decoded separators.
            builder.append(StringDecoder.decode(active ? "" : ""));
            if (!TextUtils.isEmpty(typeName)) {
                builder.append(StringDecoder.decode(""));
                builder.append(typeName);
                if (!TextUtils.isEmpty(subtypeName)) {
                    builder.append(StringDecoder.decode(""));
                    builder.append(subtypeName);
                }
                builder.append(StringDecoder.decode(""));
            }
            // The map is created only on the success path; if an exception happens earlier, a null
            // map is returned as it came and addCommonParams creates one.
            if (map == null)
                map = new HashMap<>();
            map.put(StringDecoder.decode(""), builder.toString());
        } catch (Exception e) {
        } catch (Error e) {
        }
        return map;
    }

    /**
     * Stores the context and records the first-run time; call it before the track methods so
     * getDateState can read the stored timestamp.
     */
    public void setContext(Context ctx) {
        this.context = ctx;
        initFirstRunTime();
    }

    private void sendViaBridge(Context context,String eventType, String eventKey, Map<String, String> params) {
        // Binds lazily; if binding fails, bridge stays null and this event is dropped without a
        // log here.
        bindBridge(context);
        if (bridge == null)
            return;
        Bundle bundle = new Bundle();
        // The name entry holds eventType, or eventKey when eventType is empty, as happens when
        // trackValue, trackCount or recordEvent pass no type.
        if (!TextUtils.isEmpty(eventType)) {
            bundle.putString(StringDecoder.decode(""), eventType);
        } else {
            bundle.putString(StringDecoder.decode(""), eventKey);
        }
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // Entries with an empty key or value are skipped, so a null placementId or ecpm
                // never reaches the Bundle.
                if (e == null || TextUtils.isEmpty(e.getKey()) || TextUtils.isEmpty(e.getValue()))
                    continue;
                bundle.putString(e.getKey(), e.getValue());
            }
        }
        String error = null;
        try {
            // Looks up a class and a (String, Bundle) method by decoded names and invokes it on
            // the bridge, with eventKey as the event name. Exceptions and Errors are caught and
            // only logged in debug.
            Class<?> cls = Class.forName(StringDecoder.decode(""));
            java.lang.reflect.Method m = cls.getMethod(StringDecoder.decode(""), String.class, Bundle.class);
            m.invoke(bridge, eventKey, bundle);
        } catch (Exception e) {
            error = String.valueOf(e);
        } catch (Error e) {
            error = String.valueOf(e);
        }
        if (!TextUtils.isEmpty(error)) {
            Logger.verboseIfDebug(StringDecoder.decode(""), StringDecoder.decode("") + error);
        }
    }

    /** 通过反射获取上报桥接对象，只获取一次 */
    private void bindBridge(Context context) {
        // Calls a static factory that takes a Context and caches the result. A null result, or a
        // failed lookup, leaves the field null so a later call tries again.
        if (bridge != null)
            return;
        String error = null;
        try {
            Class<?> cls = Class.forName(StringDecoder.decode(""));
            java.lang.reflect.Method m = cls.getMethod(StringDecoder.decode(""), Context.class);
            bridge = m.invoke(null, context);
        } catch (Exception e) {
            error = String.valueOf(e);
        } catch (Error e) {
            error = String.valueOf(e);
        }
        if (!TextUtils.isEmpty(error)) {
            Logger.verboseIfDebug(StringDecoder.decode(""), StringDecoder.decode("") + error);
        }
    }

    /**
     * Unlike sendViaBridge, it gets the target instance on every call from a static (Context)
     * method and then invokes a (String, Bundle) method on it.
     */
    private void sendBundleEvent(Context context, String eventType, String eventKey, Map<String, String> params) {
        Logger.verboseIfDebug(StringDecoder.decode(""), StringDecoder.decode(""));
        Bundle b = new Bundle();
        if (!TextUtils.isEmpty(eventType)) {
            b.putString(StringDecoder.decode(""), eventType);
        } else {
            b.putString(StringDecoder.decode(""), eventKey);
        }
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e != null && !TextUtils.isEmpty(e.getKey()) && !TextUtils.isEmpty(e.getValue())) {
                    b.putString(e.getKey(), e.getValue());
                }
            }
        }
        String err = null;
        try {
            Class<?> c = Class.forName(StringDecoder.decode(""));
            java.lang.reflect.Method instance = c.getMethod(StringDecoder.decode(""), Context.class);
            Object obj = instance.invoke(null, context);
            java.lang.reflect.Method logEvent = c.getMethod(StringDecoder.decode(""), String.class, Bundle.class);
            logEvent.invoke(obj, eventKey, b);
        } catch (Exception e) {
            err = String.valueOf(e);
        } catch (Error e) {
            err = String.valueOf(e);
        }
        if (!TextUtils.isEmpty(err)) {
            Logger.verboseIfDebug(StringDecoder.decode(""), StringDecoder.decode("") + err);
        }
    }

    /**
     * Defaults to false; it gates only trackPurchase.
     */
    private boolean isDebugOn(Context context) {
        ConfigStore store = ConfigStore.getInstance(context);
        boolean debug = parseBooleanOr(store.resolveKey(StringDecoder.decode("")), false);
        
        Logger.verbose(StringDecoder.decode(""), StringDecoder.decode("") + debug);
        return debug;
    }

    /**
     * Copies only entries with a non-empty key and value into a new map, so the caller's map is
     * left unchanged. It then invokes a static declared method that takes the context, key, map
     * and count.
     */
    private void sendReflectedWithCount(Context context,String eventKey, Map<String, String> params, int count) {
        
        if (!isViewTrackingOn(context)) {
            return;
        }
        
        Logger.verboseIfDebug(StringDecoder.decode(""), StringDecoder.decode(""));
        Map<String, String> p = new HashMap<>();
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e == null || TextUtils.isEmpty(e.getKey()) || TextUtils.isEmpty(e.getValue()))
                    continue;
                p.put(e.getKey(), e.getValue());
            }
        }
        String err = null;
        try {
            Class<?> cls = Class.forName(StringDecoder.decode(""));
            java.lang.reflect.Method m = cls.getDeclaredMethod(StringDecoder.decode(""), Context.class, String.class, Map.class, int.class);
            
            m.invoke(null, context, eventKey, p, count);
        } catch (Exception e) {
            err = String.valueOf(e);
        } catch (Error e) {
            err = String.valueOf(e);
        }
        if (!TextUtils.isEmpty(err)) {
            Logger.verboseIfDebug(StringDecoder.decode(""), StringDecoder.decode("") + err);
        }
    }

    private void sendViaReflection(Context context, String eventType, String eventKey, Map<String, String> params) {
        
        Logger.verboseIfDebug(StringDecoder.decode(""), StringDecoder.decode(""));
        
        // The name entry is put in first, so a parameter with the same decoded key replaces it.
        HashMap<String,String> p = new HashMap<>();
        if (!TextUtils.isEmpty(eventType)) {
            p.put(StringDecoder.decode(""), eventType);
        } else {
            p.put(StringDecoder.decode(""), eventKey);
        }
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e == null || TextUtils.isEmpty(e.getKey()) || TextUtils.isEmpty(e.getValue()))
                    continue;
                p.put(e.getKey(), e.getValue());
            }
        }
        String err = null;
        try {
            Class<?> c = Class.forName(StringDecoder.decode(""));
            // getDeclaredMethod looks only at methods declared on that class, and invoke with null
            // calls the method as static.
            java.lang.reflect.Method m = c.getDeclaredMethod(StringDecoder.decode(""), Context.class, String.class, Map.class);
            
            m.invoke(null, context, eventKey, p);
        } catch (Exception e) {
            err = String.valueOf(e);
        } catch (Error e) {
            err = String.valueOf(e);

        }
        if (!TextUtils.isEmpty(err)) {
            Logger.verboseIfDebug(StringDecoder.decode(""), StringDecoder.decode("") + err);
        }
    }

    /**
     * 按给定的事件 key 与事件类型直接分发埋点。
     */
    public void recordEvent(Context ctx, String key, String type, Map<String, String> params) {
        // Only a null context is rejected; key and type are used as given, and params gets no
        // common fields or date state. A null params map is passed on, and each channel checks it
        // before reading it.
        if (ctx == null)
            return;
        resolveKey(ctx, key);

        dispatchEvent(ctx, type, key, params);

        Logger.verboseIfDebug(StringDecoder.decode(""), StringDecoder.decode("") + key + StringDecoder.decode("") + type + StringDecoder.decode("") + params);
    }
}
