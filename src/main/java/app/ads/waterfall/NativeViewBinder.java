/*
 * Holds the integer ids of a native ad card's views, a few numeric settings and a map of named
 * integers. Setters fill these values and getters read them back. Every field starts at 0 until
 * its setter runs, so a reader cannot tell an unset id from one set to 0. Nothing here checks or
 * links the values; the object only carries them from the code that sets them to the code that
 * reads them.
 */
package app.ads.waterfall;

import java.util.HashMap;
import java.util.Map;

/**
 * The view ids of a native ad card, and named integer parameters.
 */
public class NativeViewBinder {

    private int imageCoverId;

    private int timeoutMs;

    private int iconId;

    private int mediaCoverId;

    private int maxRetries;

    private int subTitleId;

    private int titleId;

    private int actionButtonId;

    private int adChoicesId;

    private int detailId;

    private int fetchCount;

    private int socialId;

    /**
     * Created empty in the constructor and never replaced, so it is never null.
     */
    private Map<String, Integer> parameters;

    public NativeViewBinder() {
        this.parameters = new HashMap<>();
    }

    /**
     * A repeated key overwrites the earlier value.
     */
    public void putParameter(String key, int value) {
        parameters.put(key, value);
    }

    public void setTimeoutMs(int timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    public int getImageCoverId() {
        return imageCoverId;
    }

    public void setImageCoverId(int imageCoverId) {
        this.imageCoverId = imageCoverId;
    }

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public void setMediaCoverId(int mediaCoverId) {
        this.mediaCoverId = mediaCoverId;
    }

    public int getMediaCoverId() {
        return mediaCoverId;
    }

    public int getSubTitleId() {
        return subTitleId;
    }

    public int getTitleId() {
        return titleId;
    }

    /**
     * Returns the map itself rather than a copy, so a caller's changes show up in this binder.
     */
    public Map<String, Integer> getParameters() {
        return parameters;
    }

    public int getTimeoutMs() {
        return timeoutMs;
    }

    public int getMaxRetries() {
        return maxRetries;
    }

    public int getActionButtonId() {
        return actionButtonId;
    }

    public void setActionButtonId(int actionButtonId) {
        this.actionButtonId = actionButtonId;
    }

    public int getAdChoicesId() {
        return adChoicesId;
    }

    public void setAdChoicesId(int adChoicesId) {
        this.adChoicesId = adChoicesId;
    }

    public int getDetailId() {
        return detailId;
    }

    public void setDetailId(int detailId) {
        this.detailId = detailId;
    }

    public int getFetchCount() {
        return fetchCount;
    }

    public void setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    public int getSocialId() {
        return socialId;
    }

    public void setSocialId(int socialId) {
        this.socialId = socialId;
    }

    public void setFetchCount(int fetchCount) {
        this.fetchCount = fetchCount;
    }

    public void setSubTitleId(int subTitleId) {
        this.subTitleId = subTitleId;
    }

    public void setTitleId(int titleId) {
        this.titleId = titleId;
    }
}
