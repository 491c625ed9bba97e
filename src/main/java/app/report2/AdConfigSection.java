/*
 * Holds the JSON object parsed from the remote ad_config text; HEADER is that config key.
 */
package app.report2;

import org.json.JSONObject;

/**
 * The remote "ad_config" config, as parsed.
 */
public class AdConfigSection {

    public static final String HEADER = "ad_config";

    public final JSONObject data;

    public AdConfigSection(JSONObject data) {
        this.data = data;
    }
}
