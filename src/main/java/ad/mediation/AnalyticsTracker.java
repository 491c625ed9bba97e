package ad.mediation;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Analytics tracker; all tracking methods are currently no-ops.
 */
public class AnalyticsTracker {
	// events
	public static final String SHOW_CACHE = "show_cache";
	public static final String SHOW_REAL = "show_real";

	private FirebaseAnalytics analytics;
	private static volatile AnalyticsTracker instance = null;

	private AnalyticsTracker() {
		init();
	}

	/**
	 * Double-checked locking. The volatile field keeps other threads from seeing a partly built
	 * instance.
	 */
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

	/**
	 * Left empty, so analytics is never assigned.
	 */
	private void init() {
	}

	public void trackEvent(String event) {
	}

	private void trackParams(Bundle params) {
	}

	public void trackCacheShown() {
	}

	public void trackRealShown() {
	}

	public void trackImpression() {
	}

	public void trackClick() {
	}

	public void trackClose() {
	}
}
