/*
 * Declares tracking calls that all take a context, a location, an event name and a page name. The
 * first two carry a count or a value with an integer, while the remaining eight take a key/value
 * pair plus a map of extra parameters. The interface does not state whether the map may be null or
 * empty.
 */
package app.event;

import android.content.Context;

import java.util.Map;

public interface TrackerApi {

    /**
     * Takes only a count beyond the shared arguments.
     */
    void trackCount(Context context, String location, String eventName, String pageName, int count);

    /**
     * Pairs a string value with an integer.
     */
    void trackValue(Context context, String location, String eventName, String pageName, String value, int n);

    /**
     * Begins the eight methods that share one signature: key, value and a parameter map.
     */
    void trackEvent(Context context, String location, String eventName, String pageName, String key, String value, Map<String, String> params);

    void trackPage(Context context, String location, String eventName, String pageName, String key, String value, Map<String, String> params);

    void trackClick(Context context, String location, String eventName, String pageName, String key, String value, Map<String, String> params);

    void trackExposure(Context context, String location, String eventName, String pageName, String key, String value, Map<String, String> params);

    void trackPurchase(Context context, String location, String eventName, String pageName, String key, String value, Map<String, String> params);

    void trackError(Context context, String location, String eventName, String pageName, String key, String value, Map<String, String> params);

    void trackCrash(Context context, String location, String eventName, String pageName, String key, String value, Map<String, String> params);

    void trackUser(Context context, String location, String eventName, String pageName, String key, String value, Map<String, String> params);

}
