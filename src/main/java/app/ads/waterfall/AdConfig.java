package app.ads.waterfall;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds integer configuration values and named integer parameters.
 */
public class AdConfig {

    private int bidFloor;

    private int timeoutMs;

    private int priority;

    private int batchSize;

    private int maxRetries;

    private int retryDelayMs;

    private int delayMs;

    private int cacheSize;

    private int expiryMs;

    private int refreshIntervalMs;

    private int fetchCount;

    private int pageLimit;

    private Map<String, Integer> parameters;

    public AdConfig() {
        this.parameters = new HashMap<>();
    }

    public void putParameter(String key, int value) {
        parameters.put(key, value);
    }

    public void setTimeoutMs(int timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    public int getBidFloor() {
        return bidFloor;
    }

    public void setBidFloor(int amount) {
        this.bidFloor = amount;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setBatchSize(int batchSize) {
        this.batchSize = batchSize;
    }

    public int getBatchSize() {
        return batchSize;
    }

    public int getRetryDelayMs() {
        return retryDelayMs;
    }

    public int getDelayMs() {
        return delayMs;
    }

    public Map<String, Integer> getParameters() {
        return parameters;
    }

    public int getTimeoutMs() {
        return timeoutMs;
    }

    public int getMaxRetries() {
        return maxRetries;
    }

    public int getCacheSize() {
        return cacheSize;
    }

    public void setCacheSize(int cacheSize) {
        this.cacheSize = cacheSize;
    }

    public int getExpiryMs() {
        return expiryMs;
    }

    public void setExpiryMs(int expiryMs) {
        this.expiryMs = expiryMs;
    }

    public int getRefreshIntervalMs() {
        return refreshIntervalMs;
    }

    public void setRefreshIntervalMs(int refreshIntervalMs) {
        this.refreshIntervalMs = refreshIntervalMs;
    }

    public int getFetchCount() {
        return fetchCount;
    }

    public void setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    public int getPageLimit() {
        return pageLimit;
    }

    public void setPageLimit(int pageLimit) {
        this.pageLimit = pageLimit;
    }

    public void setFetchCount(int fetchCount) {
        this.fetchCount = fetchCount;
    }

    public void setRetryDelayMs(int retryDelay) {
        this.retryDelayMs = retryDelay;
    }

    public void setDelayMs(int delay) {
        this.delayMs = delay;
    }
}
