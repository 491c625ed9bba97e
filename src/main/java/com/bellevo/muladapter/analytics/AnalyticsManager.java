/*
 * Process-wide singleton that forwards analytics calls to UmengHelper and FirebaseHelper. Each
 * getInstance call replaces the stored Context, so init and logEvent use the context from the most
 * recent getInstance. init must run before logEvent, or FirebaseHelper drops the events.
 */
package com.bellevo.muladapter.analytics;

import android.content.Context;

public class AnalyticsManager {
    private AnalyticsManager() {
    }

    private static AnalyticsManager instance;
    private Context context;

    public static AnalyticsManager getInstance(Context context) {
        // The unlocked check skips locking once the instance exists, and ensureInstance checks
        // again under the class lock so concurrent first calls do not create two.
        if (instance == null) {
            ensureInstance();
        }
        instance.setContext(context);
        return instance;
    }

    private static synchronized void ensureInstance() {
        if (instance == null) {
            instance = new AnalyticsManager();
        }
    }

    private void setContext(Context context) {
        this.context = context;
    }

    public void init() {
        UmengHelper.init(context);
        FirebaseHelper.init(context);
    }

    public void logEvent(String event) {
        UmengHelper.onEvent(context, event);
        FirebaseHelper.logEvent(event);
    }

    /**
     * Lifecycle calls go only to Umeng and use the context passed in here, not the stored one.
     */
    public void onResume(Context context) {
        UmengHelper.onResume(context);
    }

    public void onPause(Context context) {
        UmengHelper.onPause(context);
    }
}
