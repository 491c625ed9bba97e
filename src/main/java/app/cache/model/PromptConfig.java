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

    public float getAlpha() {
        return (float) json.optDouble("stars", 0);
    }

    public String getMessage() {
        return json.optString("title", null);
    }

    public String getFooter() {
        return json.optString("titleColor", null);
    }

    public String getPositiveLabel() {
        return json.optString("okText", null);
    }

    public String getNeutralLabel() {
        return json.optString("okColor", null);
    }

    public String getHint() {
        return json.optString("cancelText", null);
    }

    public String getNegativeLabel() {
        return json.optString("cancelColor", null);
    }

    public boolean isAutoDismiss() {
        return json.optBoolean("showCancel", true);
    }

    public boolean isCancelable() {
        return json.optBoolean("animate", false);
    }
}
