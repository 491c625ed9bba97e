/*
 * Reads one network's settings from a JSON object once, in the constructor; the getters only
 * return the stored values.
 */
package app.service.config;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One ad network's settings: its name, daily impression cap (none when unset) and sampling
 * percentage (100 when unset), and the native card's button colours, layout styles and keywords.
 */
public class AdNetworkConfig {

    private final String key;
    private final int dailyCap;
    private final int samplingPercent;
    private final List<String> buttonColors;
    private final List<String> layoutStyles;
    private final List<String> keywords;

    public AdNetworkConfig(JSONObject json) {
        // An absent key gives a null name.
        key = json.optString("key", null);
        // The cap comes from the maxConnections key and the sampling percentage from maxThreads;
        // absent keys give 0 and 100.
        dailyCap = json.optInt("maxConnections", 0);
        samplingPercent = json.optInt("maxThreads", 100);
        buttonColors = strings(json.optJSONArray("buttonColors"));
        layoutStyles = strings(json.optJSONArray("layoutStyles"));
        keywords = strings(json.optJSONArray("keywords"));
    }

    /**
     * Turns each element into text, so ["a", 1] gives ["a", "1"]. A missing array gives null
     * rather than an empty list, so the list getters can return null.
     */
    static List<String> strings(JSONArray array) {
        if (array == null) {
            return null;
        }
        List<String> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }

    public String getKey() {
        return key;
    }

    /** The daily impression cap; 0 when the network has none. */
    public int getDailyCap() {
        return dailyCap;
    }

    /** The sampling percentage. */
    public int getSamplingPercent() {
        return samplingPercent;
    }

    /**
     * Each list getter returns the stored list itself.
     */
    public List<String> getButtonColors() {
        return buttonColors;
    }

    public List<String> getLayoutStyles() {
        return layoutStyles;
    }

    public List<String> getKeywords() {
        return keywords;
    }
}
