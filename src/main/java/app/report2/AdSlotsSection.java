/*
 * Builds a map from placement tag to Slot out of the "slots" object of the config. Each Slot reads
 * its ad unit id, delay, timeout and ordered source list once, at construction.
 */
package app.report2;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.service.config.AdSource;

/**
 * The ad slots: for each placement tag, its sources in waterfall order and its timings.
 */
public class AdSlotsSection {

    public static final String HEADER = "ad_slots";

    private final Map<String, Slot> slots = new HashMap<>();

    public AdSlotsSection(JSONObject data) {
        JSONObject all = data.optJSONObject("slots");
        // Without a "slots" object the map stays empty and every getSlot returns null.
        if (all == null) {
            return;
        }
        for (java.util.Iterator<String> tags = all.keys(); tags.hasNext(); ) {
            String tag = tags.next();
            slots.put(tag, new Slot(tag, all.optJSONObject(tag)));
        }
    }

    /** The slot of the tag, or null when the config has none. */
    public Slot getSlot(String tag) {
        return slots.get(tag);
    }

    public static class Slot {
        private final String adUnitId;
        private final long nextDelayMs;
        private final long timeoutMs;
        private final List<AdSource> entries = new ArrayList<>();

        Slot(String tag, JSONObject json) {
            // A tag whose value is not an object still gets a Slot built from an empty object.
            // That Slot has an ad unit id equal to the tag, no delay, a 60000 ms timeout and no
            // entries.
            JSONObject slot = json != null ? json : new JSONObject();
            adUnitId = slot.optString("adUnitId", tag);
            nextDelayMs = slot.optLong("nextDelayMs", 0);
            timeoutMs = slot.optLong("timeoutMs", 60000);
            JSONArray sources = slot.optJSONArray("entries");
            // Sources keep their array order.
            for (int i = 0; sources != null && i < sources.length(); i++) {
                entries.add(new AdSource(sources.optJSONObject(i)));
            }
        }

        public String getAdUnitId() {
            return adUnitId;
        }

        /** The pause before the next source is tried. */
        public long nextDelayMs() {
            return nextDelayMs;
        }

        /** How long the whole slot may take to fill. */
        public long getTimeoutMs() {
            return timeoutMs;
        }

        /**
         * Returns the live list, not a copy.
         */
        public List<AdSource> getEntries() {
            return entries;
        }
    }
}
