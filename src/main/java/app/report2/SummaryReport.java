package app.report2;

import org.json.JSONObject;

/**
 * The remote "ad_strategy" config, as parsed.
 */
public class SummaryReport {

    public static final String HEADER = "ad_strategy";

    public final JSONObject data;

    public SummaryReport(JSONObject data) {
        this.data = data;
    }
}
