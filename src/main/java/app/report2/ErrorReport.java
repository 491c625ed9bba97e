package app.report2;

import org.json.JSONObject;

/**
 * The remote "ad_config" config, as parsed.
 */
public class ErrorReport {

    public static final String HEADER = "ad_config";

    public final JSONObject data;

    public ErrorReport(JSONObject data) {
        this.data = data;
    }
}
