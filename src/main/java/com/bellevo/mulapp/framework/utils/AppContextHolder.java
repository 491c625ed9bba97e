/*
 * Holds one Context in a static field; both getters return it, and they return null until
 * setContext runs.
 */
package com.bellevo.mulapp.framework.utils;

import android.content.Context;

/**
 * The application context, set once at start.
 */
public class AppContextHolder {

    private static Context context;

    public static void setContext(Context appContext) {
        context = appContext;
    }

    public static Context getContext() {
        return context;
    }

    public static Context getAppContext() {
        return context;
    }
}
