// Stand-in for Google Analytics for Firebase internals: events go to the log; user and conditional properties are kept in memory.
package com.google.android.gms.internal.measurement;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.measurement.api.a_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

public class Rf {

    private static final String TAG = "Measurement";
    private static Rf instance;

    private final String appInstanceId = UUID.randomUUID().toString();
    private final Map<String, Object> userProperties = new HashMap<>();
    private final List<Bundle> conditionalProperties = new ArrayList<>();
    private final AtomicLong eventId = new AtomicLong();
    private final a_2 api = new a_2(this);
    private String screenName;
    private String screenClass;

    public static synchronized Rf a(Context context, String s, String s1, String s2, Bundle bundle) {
        if (instance == null) {
            instance = new Rf();
        }
        return instance;
    }

    public a_2 h() {
        return api;
    }

    /** Logs an event. */
    public void b(String origin, String name, Bundle params) {
        Log.i(TAG, origin + " " + name + " " + params);
    }

    /** Sets a user property. */
    public synchronized void a(String origin, String name, Object value) {
        userProperties.put(name, value);
    }

    public synchronized Map<String, Object> a(String origin, String prefix, boolean internal) {
        Map<String, Object> result = new HashMap<>();
        for (Map.Entry<String, Object> entry : userProperties.entrySet()) {
            if (prefix == null || entry.getKey().startsWith(prefix)) {
                result.put(entry.getKey(), entry.getValue());
            }
        }
        return result;
    }

    /** Keeps a conditional user property. */
    public synchronized void a(Bundle property) {
        conditionalProperties.add(new Bundle(property));
    }

    /** Clears the conditional user properties of that name. */
    public synchronized void a(String name, String expression, Bundle params) {
        for (int i = conditionalProperties.size() - 1; i >= 0; i--) {
            if (name.equals(conditionalProperties.get(i).getString("name"))) {
                conditionalProperties.remove(i);
            }
        }
    }

    public synchronized List<Bundle> a(String origin, String prefix) {
        List<Bundle> result = new ArrayList<>();
        for (Bundle property : conditionalProperties) {
            String name = property.getString("name");
            if (prefix == null || (name != null && name.startsWith(prefix))) {
                result.add(new Bundle(property));
            }
        }
        return result;
    }

    public int c(String origin) {
        return 25;
    }

    /** Runs a measurement call; the answer comes back in a bundle when asked for. */
    public Bundle a(Bundle params, boolean wantAnswer) {
        Log.i(TAG, "call " + params);
        return wantAnswer ? new Bundle(params) : null;
    }

    public long a() {
        return eventId.incrementAndGet();
    }

    public void a(String adUnit) {
        Log.i(TAG, "end exposure " + adUnit);
    }

    public void b(String adUnit) {
        Log.i(TAG, "begin exposure " + adUnit);
    }

    public synchronized void a(Activity activity, String name, String className) {
        screenName = name;
        screenClass = className;
    }

    public String b() {
        return appInstanceId;
    }

    public synchronized String d() {
        return screenName;
    }

    public synchronized String e() {
        return screenClass;
    }

    public String f() {
        return null;
    }

    public String i() {
        return null;
    }
}
