/*
 * Holds the JSON object parsed from the remote ad_strategy text; HEADER is that config key.
 */
package app.report2;

import org.json.JSONObject;

/**
 * The remote "ad_strategy" config, as parsed.
 */
public class AdStrategySection {

    public static final String HEADER = "ad_strategy";

    public final JSONObject data;

    public AdStrategySection(JSONObject data) {
        this.data = data;
    }
}
