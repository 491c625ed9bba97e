/*
 * Keeps one FirebaseAnalytics instance that init sets, and logs each named event with a bundle
 * that repeats the event name under a single parameter key. If init failed or never ran, the field
 * stays null and logEvent does nothing.
 */
package com.bellevo.muladapter.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.bellevo.muladapter.StringDecoder;
import com.bellevo.muladapter.log.Logger;

public class FirebaseHelper {

    private static FirebaseAnalytics firebaseAnalytics;

    public static void init(Context context) {
        try {
            firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        } catch (Exception e) {
            Logger.verbose(StringDecoder.decode(""), StringDecoder.decode("") + e + StringDecoder.decode(""));
        }
    }

    public static void logEvent(String event) {
        Bundle bundle = new Bundle();
        bundle.putString(StringDecoder.decode(""), event);
        // Reads the static field once, so the null check and the call see the same value.
        FirebaseAnalytics analytics = firebaseAnalytics;
        if (analytics != null) {
            analytics.logEvent(event, bundle);
        }
    }
}
