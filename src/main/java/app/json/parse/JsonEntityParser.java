/*
 * Turns remote config text into typed config holders. Each public method runs the shared parse
 * step and wraps the resulting JSON object, passing null through when the text is not a JSON
 * object. Only parseAdFlags reads fields itself; the other holders keep the object as it is.
 */
package app.json.parse;

import org.json.JSONException;
import org.json.JSONObject;

import ad.cm.view.AdFlags;
import app.log.Logger;
import app.report2.AdMetaSection;
import app.report2.AdConfigSection;
import app.report2.AdStrategySection;
import app.report2.AdSettingsSection;
import app.report2.AdSlotsSection;

/**
 * Parses the remote ad configs; a text that is no JSON object gives null.
 */
public class JsonEntityParser {

    /**
     * Logs the failure and returns null rather than throwing, so callers only need a null check.
     */
    private JSONObject parse(String json) {
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            Logger.error("JsonEntityParser", "not a JSON object: " + e);
            return null;
        }
    }

    public AdConfigSection parseAdConfig(String json) {
        JSONObject data = parse(json);
        // Each wrap method follows this pattern: null in gives null out, otherwise a new holder
        // around the parsed object.
        return data == null ? null : new AdConfigSection(data);
    }

    public AdSettingsSection parseAdSettings(String json) {
        JSONObject data = parse(json);
        return data == null ? null : new AdSettingsSection(data);
    }

    public AdStrategySection parseAdStrategy(String json) {
        JSONObject data = parse(json);
        return data == null ? null : new AdStrategySection(data);
    }

    public AdSlotsSection parseAdSlots(String json) {
        JSONObject data = parse(json);
        return data == null ? null : new AdSlotsSection(data);
    }

    public AdMetaSection parseAdMeta(String json) {
        JSONObject data = parse(json);
        return data == null ? null : new AdMetaSection(data);
    }

    /** The charging screen's switches: speed, continuous and trickle, each on when unset. */
    public AdFlags parseAdFlags(String json) {
        JSONObject data = parse(json);
        if (data == null) {
            return null;
        }
        AdFlags flags = new AdFlags();
        // A missing key leaves its switch on; for example {"speed":false} turns off speed only,
        // and {} leaves all three on.
        flags.setSpeedEnabled(data.optBoolean("speed", true));
        flags.setContinuousEnabled(data.optBoolean("continuous", true));
        flags.setTrickleEnabled(data.optBoolean("trickle", true));
        return flags;
    }
}
