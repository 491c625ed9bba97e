/*
 * Holds the JSON object parsed from the remote ad_meta text; HEADER is that key.
 */
package app.report2;

import org.json.JSONObject;

/**
 * The remote "ad_meta" config, as parsed.
 */
public class AdMetaSection {

    public static final String HEADER = "ad_meta";

    public final JSONObject data;

    public AdMetaSection(JSONObject data) {
        this.data = data;
    }
}
