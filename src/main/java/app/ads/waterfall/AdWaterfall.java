/*
 * Runs one ad slot's sources in order. start opens a session and arms a timeout. advance builds
 * the adapter for the next eligible source and pairs it with a format-specific fallback listener
 * that holds the same iterator, and that listener comes back through advanceAfter to try the next
 * source. The primary listener, ReadyListener, keeps the adapter of a fill for takeReady to hand
 * out once. Every task runs on one main-thread Handler, so cancelPending or a new start drops
 * pending advances and the timeout together, while isValid filters callbacks from earlier loads by
 * session id.
 */
package app.ads.waterfall;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.earch.sunny.picfg.ContextProxy;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import ads.base.BannerAdController;
import ads.base.InterstitialAdController;
import ads.base.NativeAdController;
import app.ads3.AdFrequencyCap;
import app.ads3.AdNetworkFilter;
import app.ads3.SdkPresenceChecker;
import app.callback.EmptyReportListener;
import app.callback.ReportListener;
import app.mediation.host.AdAdapter;
import app.mediation.host.AdEventListener;
import app.mediation.host.AdHost;
import app.report2.AdSlotsSection;
import app.service.config.AdNetworkConfig;
import app.service.config.AdSource;

/**
 * The waterfall of one slot: it tries the slot's sources in order, each through its adapter and
 * the fallback listener of its format, until one fills or none is left. The slot fails once: when
 * every source failed or its time ran out.
 */
public class AdWaterfall implements AdHost {

    public enum LoadOutcome {
        /** A source filled the slot. */
        FILLED,
        /** No source is left. */
        EXHAUSTED
    }

    /** Told of the adapter whose ad was loaded. */
    public interface ImpressionListener {
        void onResult(AdAdapter adapter);
    }

    static final String INTERSTITIAL = "interstitial";
    static final String BANNER = "banner";
    static final String NATIVE = "native";
    static final String REWARDED = "rewarded";
    static final String VIDEO = "video";
    static final String APP_OPEN = "app_open";

    final ReportListener listener;
    final AdSlotsSection.Slot adConfig;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Lets each adapter find its own fallback listener through getListener.
     */
    private final Map<AdAdapter, AdEventListener> listeners = new HashMap<>();
    /**
     * One shared task, so removeCallbacks can cancel the timeout and updateStatus can re-post it
     * for an immediate failure.
     */
    private final Runnable failureTask = new ReportFailureTask(this);
    private final ReportListener primary = new ReadyListener();
    /**
     * A new id is made on each start; listeners created in earlier loads carry the old id and fail
     * isValid.
     */
    private String sessionId;
    private String placementId;
    private String adType;
    private boolean loading;
    private boolean filled;
    private AdAdapter ready;

    public AdWaterfall(Context context, AdSlotsSection.Slot slot, ReportListener listener) {
        this.context = context;
        this.adConfig = slot;
        this.listener = listener;
    }

    /** Starts a new load of the slot from its first source. */
    public void start() {
        // Clears the previous load's timeout and any delayed advance before the new session
        // begins.
        cancelPending();
        sessionId = UUID.randomUUID().toString();
        filled = false;
        loading = true;
        // The timeout runs from the start of the whole load, not per source.
        handler.postDelayed(failureTask, adConfig.getTimeoutMs());
        advance(adConfig.getEntries().iterator());
    }

    public boolean isLoading() {
        return loading;
    }

    /** The adapter whose ad is loaded and not yet shown, or null. */
    public AdAdapter getReady() {
        return ready;
    }

    /** Hands out the loaded adapter once, for showing; a capped entry counts the impression. */
    public AdAdapter takeReady() {
        AdAdapter adapter = ready;
        ready = null;
        // The impression is counted here, at hand-out, and only for capped entries, matching the
        // check in isEligible.
        if (adapter != null && adapter.getConfig().getConfig().getDailyCap() > 0) {
            AdFrequencyCap.getInstance(context).recordImpression(null, adapter.getConfig().getConfig());
        }
        return adapter;
    }

    /** Loads the next source that may serve, or reports the slot failed when none is left. */
    void advance(Iterator iterator) {
        while (iterator.hasNext()) {
            AdSource entry = (AdSource) iterator.next();
            AdAdapter adapter = createAdapter(entry.getAdType());
            // Only interstitial, banner and native have adapters here, so entries of other types
            // are skipped just like ineligible ones.
            if (adapter == null || !isEligible(entry)) {
                continue;
            }
            placementId = entry.getPlacementId();
            adType = entry.getAdType();
            adapter.init(context, entry);
            adapter.setHost(this);
            // The listener gets the same iterator, so a later advanceAfter resumes after this
            // entry rather than from the start.
            listeners.put(adapter, createListener(adType, iterator));
            adapter.load();
            // One source loads at a time; the next is tried only when its listener calls back.
            return;
        }
        // Reached when no entry is left, including when the list is empty.
        updateStatus(false, LoadOutcome.EXHAUSTED);
    }

    private boolean isEligible(AdSource entry) {
        if (!SdkPresenceChecker.isSdkPresent(entry.getSdk())) {
            return false;
        }
        if (!new AdNetworkFilter(context).isAllowedByCountry(entry.getTargets())) {
            return false;
        }
        AdNetworkConfig config = entry.getConfig();
        AdFrequencyCap cap = AdFrequencyCap.getInstance(context);
        // Capped entries are checked against their daily count; uncapped ones go through the
        // sampling percentage instead.
        return config.getDailyCap() > 0 ? cap.canShowAd(config) : cap.passesSampling(config.getSamplingPercent());
    }

    private static AdAdapter createAdapter(String type) {
        if (INTERSTITIAL.equals(type)) {
            return new InterstitialAdController();
        } else if (BANNER.equals(type)) {
            return new BannerAdController();
        } else if (NATIVE.equals(type)) {
            return new NativeAdController();
        }
        return null;
    }

    private AdEventListener createListener(String type, Iterator iterator) {
        String unit = adConfig.getAdUnitId();
        if (BANNER.equals(type)) {
            return new BannerFallbackListener(this, unit, placementId, type, sessionId, this, iterator);
        } else if (NATIVE.equals(type)) {
            return new NativeFallbackListener(this, unit, placementId, type, sessionId, this, iterator);
        } else if (REWARDED.equals(type)) {
            return new RewardedFallbackListener(this, unit, placementId, type, sessionId, this, iterator);
        } else if (VIDEO.equals(type)) {
            return new VideoFallbackListener(this, unit, placementId, type, sessionId, this, iterator);
        } else if (APP_OPEN.equals(type)) {
            return new AppOpenFallbackListener(this, unit, placementId, type, sessionId, this, iterator);
        }
        return new InterstitialFallbackListener(this, unit, placementId, type, sessionId, this, iterator);
    }

    void updateStatus(boolean isLoading, LoadOutcome outcome) {
        loading = isLoading;
        // Any call cancels the pending timeout; EXHAUSTED re-posts the failure task to run right
        // away, so the failure is reported once.
        handler.removeCallbacks(failureTask);
        if (outcome == LoadOutcome.EXHAUSTED) {
            handler.post(failureTask);
        }
    }

    void cancelPending() {
        // Removes every posted task, the timeout and any AdvanceWaterfallTask alike.
        handler.removeCallbacksAndMessages(null);
        loading = false;
    }

    String getPlacementId() {
        return placementId;
    }

    String getAdType() {
        return adType;
    }

    /** Banner and native stop at their first fill. */
    boolean isBannerShown() {
        return true;
    }

    boolean isNativeShown() {
        return true;
    }

    void notifyBannerExhausted() {
        updateStatus(false, LoadOutcome.EXHAUSTED);
    }

    void notifyNativeExhausted() {
        updateStatus(false, LoadOutcome.EXHAUSTED);
    }

    /** Loads the next source after delay; every format's fallback listener comes here. */
    void advanceAfter(Iterator iterator, long delay) {
        // Posted on the same handler, so cancelPending or a new start discards it.
        handler.postDelayed(new AdvanceWaterfallTask(this, iterator), delay);
    }

    @Override
    public AdEventListener getListener(AdAdapter adapter) {
        return listeners.get(adapter);
    }

    @Override
    public void onTimedOut(AdAdapter adapter) {
        // Only the held adapter is dropped; a timeout of any other adapter leaves the ready one in
        // place.
        if (ready == adapter) {
            ready = null;
        }
    }

    @Override
    public Activity getActivity() {
        return ContextProxy.createActivityProxy((Application) context.getApplicationContext());
    }

    @Override
    public String getSourceId() {
        return null;
    }

    @Override
    public ReportListener getReportListener(boolean outer) {
        // Only the outer request gets the caller's listener; the inner one gets null.
        return outer ? listener : null;
    }

    @Override
    public ReportListener getPrimaryListener() {
        return primary;
    }

    /** Once the slot is filled, later fills of the same load carry this state and are dropped. */
    @Override
    public String getStateValue() {
        return "filled";
    }

    @Override
    public boolean isReady() {
        return filled;
    }

    @Override
    public boolean isValid(String placement, String type, String session) {
        // Only the session decides here; placement and type are not compared, and a null session
        // is never valid.
        return session != null && session.equals(sessionId);
    }

    @Override
    public void reset() {
        // Marks the slot filled, which isReady then reports.
        filled = true;
    }

    /** Keeps the adapter of the last fill, for showing. */
    private class ReadyListener extends EmptyReportListener implements ImpressionListener {
        @Override
        public void onResult(AdAdapter adapter) {
            // Overwrites any earlier ready adapter that was not taken.
            ready = adapter;
        }
    }
}
