package app.service.config;

import org.json.JSONObject;

import java.util.List;

/**
 * One ad source of a slot, as the slot configuration names it.
 */
public class AdSource {

    private final JSONObject json;
    private final AdNetworkConfig config;

    public AdSource(JSONObject json) {
        this.json = json;
        JSONObject network = json.optJSONObject("config");
        config = new AdNetworkConfig(network != null ? network : new JSONObject());
    }

    /** The placement (unit) id at the network. */
    public String getPlacementId() {
        return json.optString("host", null);
    }

    /** The network, which is the adapter's slot name. */
    public String getNetwork() {
        return json.optString("kind", null);
    }

    /** The ad type: interstitial, banner or native. */
    public String getAdType() {
        return json.optString("alias", null);
    }

    /** The source id. */
    public String getSourceId() {
        return json.optString("name", null);
    }

    public String getLabel() {
        return json.optString("label", null);
    }

    /** The code of the SDK the source needs (SdkPresenceChecker). */
    public String getSdk() {
        return json.optString("sdk", "");
    }

    /** How long a shown ad stays fresh, in ms. */
    public long getExpiryMs() {
        return json.optLong("startTime", 0);
    }

    /** The load timeout, in ms. */
    public long getLoadTimeoutMs() {
        return json.optLong("endTime", 0);
    }

    /** The reload interval, in ms. */
    public long getReloadIntervalMs() {
        return json.optLong("timeout", 0);
    }

    /** The delay before the first load, in ms. */
    public long getFirstLoadDelayMs() {
        return json.optLong("lastUsed", 0);
    }

    /** The eCPM. */
    public double getEcpm() {
        return json.optDouble("score", 0);
    }

    public int getUnitCount() {
        return json.optInt("status", 1);
    }

    /** Whether the source is available. */
    public boolean isAvailable() {
        return json.optBoolean("available", true);
    }

    public boolean isActive() {
        return json.optBoolean("active", true);
    }

    public boolean isAliasLast() {
        return json.optBoolean("aliasLast", false);
    }

    public boolean isAliasAlt() {
        return json.optBoolean("aliasAlt", false);
    }

    public boolean isAliasExtra() {
        return json.optBoolean("aliasExtra", false);
    }

    public boolean isAliasPreferred() {
        return json.optBoolean("aliasPreferred", false);
    }

    /** The native card's two button colours. */
    public List<String> getButtonColors() {
        return AdNetworkConfig.strings(json.optJSONArray("buttonColors"));
    }

    /** The native card's layout style keys. */
    public List<String> getLayoutStyles() {
        return AdNetworkConfig.strings(json.optJSONArray("layoutStyles"));
    }

    public List<String> getKeywords() {
        return AdNetworkConfig.strings(json.optJSONArray("keywords"));
    }

    /** The include/exclude list of countries (AdNetworkFilter.isAllowedByCountry). */
    public List<String> getTargets() {
        return AdNetworkConfig.strings(json.optJSONArray("targets"));
    }

    public AdNetworkConfig getConfig() {
        return config;
    }
}
