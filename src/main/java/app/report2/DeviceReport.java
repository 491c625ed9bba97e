package app.report2;

import org.json.JSONObject;

/**
 * The remote "ad_meta" config, as parsed.
 */
public class DeviceReport {

    public static final String HEADER = "ad_meta";

    public final JSONObject data;

    public DeviceReport(JSONObject data) {
        this.data = data;
    }
}
