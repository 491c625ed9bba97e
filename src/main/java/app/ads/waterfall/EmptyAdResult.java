package app.ads.waterfall;

/**
 * An AdResult whose values are all null.
 */
public class EmptyAdResult implements AdResult {

    public String getAdUnitId() {
        return null;
    }

    public String getPlacementId() {
        return null;
    }
}
