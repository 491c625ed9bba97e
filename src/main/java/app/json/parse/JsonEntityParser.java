package app.json.parse;

import org.json.JSONException;
import org.json.JSONObject;

import ad.cm.view.AdFlags;
import app.log.Logger;
import app.report2.DeviceReport;
import app.report2.ErrorReport;
import app.report2.SummaryReport;
import app.report2.TagReport;
import app.report2.UsageReport;

/**
 * Parses the remote ad configs; a text that is no JSON object gives null.
 */
public class JsonEntityParser {

    private JSONObject parse(String json) {
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            Logger.error("JsonEntityParser", "not a JSON object: " + e);
            return null;
        }
    }

    public ErrorReport parseDetail(String json) {
        JSONObject data = parse(json);
        return data == null ? null : new ErrorReport(data);
    }

    public TagReport parseItem(String json) {
        JSONObject data = parse(json);
        return data == null ? null : new TagReport(data);
    }

    public SummaryReport parseEntry(String json) {
        JSONObject data = parse(json);
        return data == null ? null : new SummaryReport(data);
    }

    public UsageReport parseInfo(String json) {
        JSONObject data = parse(json);
        return data == null ? null : new UsageReport(data);
    }

    public DeviceReport parseConfig(String json) {
        JSONObject data = parse(json);
        return data == null ? null : new DeviceReport(data);
    }

    /** The charging screen's switches: speed, continuous and trickle, each on when unset. */
    public AdFlags parseMeta(String json) {
        JSONObject data = parse(json);
        if (data == null) {
            return null;
        }
        AdFlags flags = new AdFlags();
        flags.setSpeedEnabled(data.optBoolean("speed", true));
        flags.setContinuousEnabled(data.optBoolean("continuous", true));
        flags.setTrickleEnabled(data.optBoolean("trickle", true));
        return flags;
    }
}
