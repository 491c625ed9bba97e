/*
 * Wraps a JSON object and reads each field from it on every getter call, so later changes to that
 * object show through.
 */
package app.cache.model;

import org.json.JSONObject;

/**
 * The rating prompt's remote look: preset stars, title and its colour, the OK and cancel texts
 * and colours, whether cancel shows and whether the stars animate.
 */
public class PromptConfig {

    private final JSONObject json;

    public PromptConfig(JSONObject json) {
        this.json = json;
    }

    public float getStars() {
        // A missing or non-numeric stars value gives 0.
        return (float) json.optDouble("stars", 0);
    }

    public String getTitle() {
        // Each string getter gives null when its key is absent.
        return json.optString("title", null);
    }

    public String getTitleColor() {
        return json.optString("titleColor", null);
    }

    public String getOkText() {
        return json.optString("okText", null);
    }

    public String getOkColor() {
        return json.optString("okColor", null);
    }

    public String getCancelText() {
        return json.optString("cancelText", null);
    }

    public String getCancelColor() {
        return json.optString("cancelColor", null);
    }

    public boolean isCancelShown() {
        // Cancel shows unless this key is set to false, while animation stays off unless its key
        // is set to true.
        return json.optBoolean("showCancel", true);
    }

    public boolean isAnimated() {
        return json.optBoolean("animate", false);
    }
}
