/*
 * Sends named events to Firebase Analytics through one lazily created tracker. getInstance builds
 * it under double-checked locking, the constructor binds Firebase to the application context, and
 * every track method goes through trackEvent, which puts the name in a Bundle and logs the event
 * under that same name.
 */
package ad.mediation;

import android.os.Bundle;

import com.bellevo.mulapp.framework.utils.AppContextHolder;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Analytics tracker: each event is logged through Firebase Analytics.
 */
public class AnalyticsTracker {
	// events
	public static final String SHOW_CACHE = "show_cache";
	public static final String SHOW_REAL = "show_real";

	private FirebaseAnalytics analytics;
	/**
	 * Volatile so that the double-checked locking in getInstance cannot give another thread a
	 * tracker whose analytics field is not yet set.
	 */
	private static volatile AnalyticsTracker instance = null;

	private AnalyticsTracker() {
		init();
	}

	public static AnalyticsTracker getInstance() {
		if (instance == null) {
			synchronized (AnalyticsTracker.class) {
				if (instance == null) {
					instance = new AnalyticsTracker();
				}
			}
		}
		return instance;
	}

	private void init() {
		analytics = FirebaseAnalytics.getInstance(AppContextHolder.getAppContext());
	}

	public void trackEvent(String event) {
		Bundle params = new Bundle();
		params.putString("event", event);
		trackParams(params);
	}

	private void trackParams(Bundle params) {
		// The name is read back out of the bundle, so each logged event also carries its own name
		// as an "event" parameter.
		analytics.logEvent(params.getString("event"), params);
	}

	public void trackCacheShown() {
		trackEvent(SHOW_CACHE);
	}

	public void trackRealShown() {
		trackEvent(SHOW_REAL);
	}

	public void trackImpression() {
		trackEvent("impression");
	}

	public void trackClick() {
		trackEvent("click");
	}

	public void trackClose() {
		trackEvent("close");
	}
}
