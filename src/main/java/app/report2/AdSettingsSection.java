/*
 * Holds the JSON object parsed from the remote ad_settings text; HEADER is that config key.
 */
package app.report2;

import org.json.JSONObject;

/**
 * The remote "ad_settings" config, as parsed.
 */
public class AdSettingsSection {

    public static final String HEADER = "ad_settings";

    public final JSONObject data;

    public AdSettingsSection(JSONObject data) {
        this.data = data;
    }
}
