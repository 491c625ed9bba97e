/*
 * Keeps one ad waterfall per placement tag and hands out the ad that waterfall fills. A load reads
 * the tag's slot from the stored remote "ad_slots" text, or from AdConfigManager only when no
 * remote text exists, then starts a new AdWaterfall filed under the tag. Full-screen ads go out
 * through release or showNext and view ads through showView. Both paths first check that the
 * waterfall's ready adapter reports isLoaded. currentTag, set by loadDefault, is the tag that
 * hasReadyItem and showNext act on.
 */
package app.preload;

import android.app.Application;
import android.content.Context;
import android.view.ViewGroup;

import com.earch.sunny.picfg.ContextProxy;

import java.util.HashMap;
import java.util.Map;

import ad.cm.config.AdConfigManager;
import app.ads.BatteryInfo;
import app.ads.waterfall.AdWaterfall;
import app.ads.waterfall.ForegroundTracker;
import app.callback.ReportListener;
import app.event.EventReporter;
import app.json.parse.JsonEntityParser;
import app.mediation.host.AdAdapter;
import app.remoteconfig.ConfigStore;
import app.remoteconfig.RemoteConfigFetcher;
import app.report2.AdSlotsSection;

/**
 * Loads and keeps ads by placement tag. Each tag's sources come from the "ad_slots" config (the
 * remote one, else the app's asset) and are tried as a waterfall; the ad that fills is kept until it is shown. The ConfigSet that a caller
 * passes names the channel and style it asks for; the slot config decides the sources.
 */
public class Preloader {

    private static Preloader instance;

    private final Context context;
    /**
     * One waterfall per tag; a new load replaces the entry for its tag.
     */
    private final Map<String, AdWaterfall> slots = new HashMap<>();
    /**
     * Stays null until loadDefault runs. Until then hasReadyItem is false and showNext does
     * nothing.
     */
    private String currentTag;

    private Preloader(Context context) {
        this.context = context;
    }

    public static synchronized Preloader getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new Preloader(context.getApplicationContext());
        }
        return instance;
    }

    /** Starts the ad library: analytics context, activity tracking, battery state and remote config. */
    public void startup() {
        EventReporter.getInstance().setContext(context);
        ForegroundTracker.getInstance(context).registerCallbacks();
        // The stored context is the application context from getInstance, and the Application cast
        // relies on that.
        ContextProxy.createActivityProxy((Application) context);
        BatteryInfo.init(context);
        RemoteConfigFetcher.getInstance(context).scheduleFetch();
    }

    public void loadWithConfigAndListener(String tag, ConfigSet configSet, ReportListener listener) {
        load(tag, listener);
    }

    public void loadWithConfigOnly(String tag, ConfigSet configSet) {
        load(tag, null);
    }

    public void loadWithListener(String tag, ReportListener listener) {
        load(tag, listener);
    }

    /** Makes tag the current full-screen placement and loads it unless it is ready or loading. */
    public void loadDefault(String tag, ReportListener listener) {
        currentTag = tag;
        AdWaterfall slot = slots.get(tag);
        // Example: a slot that holds a ready adapter is left alone. A slot with no ready ad that
        // is not loading is loaded again, and so is an unknown tag.
        if (slot == null || (slot.getReady() == null && !slot.isLoading())) {
            load(tag, listener);
        }
    }

    private void load(String tag, ReportListener listener) {
        String remote = ConfigStore.getInstance(context).resolveKey(AdSlotsSection.HEADER);
        // Remote text that is present but malformed parses to null and ends in failure;
        // AdConfigManager is used only when the remote key is absent.
        AdSlotsSection report = remote != null ? new JsonEntityParser().parseAdSlots(remote)
                : AdConfigManager.getInstance(context).getAdSlots();
        AdSlotsSection.Slot slot = report == null ? null : report.getSlot(tag);
        if (slot == null) {
            if (listener != null) {
                // With no listener, a missing slot fails silently.
                listener.onFailure(tag, null, null);
            }
            return;
        }
        AdWaterfall waterfall = new AdWaterfall(context, slot, listener);
        AdWaterfall old = slots.put(tag, waterfall);
        // Once replaced, the old waterfall can no longer be reached through slots, so its ready ad
        // is destroyed here rather than left behind.
        if (old != null && old.getReady() != null && waterfall.getReady() == null) {
            old.getReady().destroy();
        }
        waterfall.start();
    }

    private AdAdapter ready(String tag) {
        AdWaterfall slot = slots.get(tag);
        return slot == null ? null : slot.getReady();
    }

    /** Whether a full-screen ad of tag is loaded and ready to show. */
    public boolean isDisplayed(String tag) {
        AdAdapter adapter = ready(tag);
        return adapter != null && adapter.isLoaded();
    }

    /** Shows the loaded full-screen ad of tag. */
    public void release(String tag) {
        if (isDisplayed(tag)) {
            // takeReady runs only after isDisplayed has confirmed a loaded ad, so show never runs
            // on an adapter that is still loading.
            slots.get(tag).takeReady().show();
        }
    }

    public boolean hasReadyItem() {
        return currentTag != null && isDisplayed(currentTag);
    }

    public void showNext() {
        if (currentTag != null) {
            release(currentTag);
        }
    }

    /** Whether a view ad (banner or native) of tag is loaded. */
    public boolean canShow(String tag) {
        AdAdapter adapter = ready(tag);
        // Same check as isDisplayed; the two differ only in which format the caller means.
        return adapter != null && adapter.isLoaded();
    }

    /** Puts the loaded view ad of tag in the container. */
    public void showView(String tag, ViewGroup container) {
        if (canShow(tag)) {
            slots.get(tag).takeReady().createView(container);
        }
    }

    /** The remote config value of key, or null. */
    public String getConfigValue(String key) {
        return ConfigStore.getInstance(context).resolveKey(key);
    }
}
