package app.ads.waterfall;

/**
 * Marker interface for ad results.
 */
public interface AdResult {
}
