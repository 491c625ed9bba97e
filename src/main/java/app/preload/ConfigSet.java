/*
 * Stores two string-to-integer maps built once through Builder. The built set copies the builder's
 * maps, so later puts on the builder do not change it.
 */
package app.preload;

import java.util.HashMap;
import java.util.Map;

/**
 * How a placement asks for its ad: per key, the ad channel (index) and the style code (value).
 */
public class ConfigSet {

    private final Map<String, Integer> indexes;
    private final Map<String, Integer> values;

    private ConfigSet(Builder builder) {
        indexes = new HashMap<>(builder.indexes);
        values = new HashMap<>(builder.values);
    }

    /** The style code under key, or 0. */
    public int getValue(String key) {
        Integer value = values.get(key);
        return value == null ? 0 : value;
    }

    /**
     * Like getValue, an unknown key gives 0, so a stored 0 and a missing key read the same.
     */
    public int getIndex(String key) {
        Integer index = indexes.get(key);
        return index == null ? 0 : index;
    }

    public static class Builder {
        private final Map<String, Integer> indexes = new HashMap<>();
        private final Map<String, Integer> values = new HashMap<>();

        /**
         * A repeated key keeps the last value put.
         */
        public Builder putEntryIndex(String key, int index) {
            indexes.put(key, index);
            return this;
        }

        public Builder putEntryValue(String key, int value) {
            values.put(key, value);
            return this;
        }

        /**
         * Each build gives an independent copy, so one builder can produce several sets.
         */
        public ConfigSet build() {
            return new ConfigSet(this);
        }
    }
}
