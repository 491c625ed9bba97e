/*
 * Loads and shows Facebook SDK interstitials for one slot; the banner and native calls do nothing,
 * and destroy releases nothing. loadInterstitial starts a request, tags it with a load number and
 * posts a 25-second timeout on the main thread. The SDK listener or the timeout, whichever runs
 * first, reports to the AdManager callback. A successful load is cached with its time and can be
 * shown once within 55 minutes, after which the cache is cleared. The loading, timedOut and
 * loadCount fields are shared by the load call, the listener and the timeout task.
 */
package ad.mediation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.bellevo.mulapp.dualspace.account.ad.AdConfig;
import com.bellevo.mulapp.dualspace.account.ad.AdManager;
import com.bellevo.mulapp.dualspace.account.ui.activity.FreeTrialActivity;

import java.util.concurrent.TimeUnit;

/**
 * 只加载和展示插屏
 */
public class FacebookInterstitialAdapter extends AdUnit {

    public FacebookInterstitialAdapter(AdConfig.AdFormat type, String posId, String scene) {
        super(type, posId, scene, 1);
    }

    /**
     * The only loaded ad, held until it is shown or replaced by a newer load.
     */
    private CachedFbInterstitial cachedAd;
    /**
     * Seconds a load may take before the timeout task reports failure; 25 gives a delay of 25000
     * ms.
     */
    private static final int loadTimeoutSeconds = 25;

    @Override
    public boolean isBannerReady() {
        return false;
    }

    @Override
    public boolean isInterstitialReady() {
        return cachedAd!= null && cachedAd.isFresh();
    }

    @Override
    public boolean showInterstitial(Context context) {
        if (adType != AdConfig.AdFormat.INSERT) {
            return false;
        }
        if (showInterstitial()) {
            recordLoadTime();
            return true;
        }
        return false;
    }

    /**
     * Shows the cached ad once and clears the cache so the next load fetches a new one; a stale ad
     * is left in place and nothing is shown.
     */
    private boolean showInterstitial() {
        boolean shown = false;
        if (cachedAd != null && cachedAd.isFresh()) {
            cachedAd.getInterstitial().show();
            cachedAd = null;

            StatisticsManager.getInstance().send("ad_result", buildKey("fb_main_insert_show"), posId, false);
            Logger.log("AdManager", buildKey("fb_main_insert_show"));

            if (scene.equals(AdConfig.AdScenes.SCENE_MAIN_INSERT)) {
                AnalyticsTracker.getInstance().trackEvent("show_cache");
            }


            shown = true;
        }

        return shown;
    }


    /**
     * True from the start of a load until the listener answers or the timeout fires, and it blocks
     * overlapping loads.
     */
    boolean loading = false;
    /**
     * Set by the timeout so that a later listener answer for the same load does not notify the
     * callback again.
     */
    boolean timedOut = false;
    /** Counts loads, so that a late answer to an earlier load leaves the current one alone. */
    int loadCount = 0;
    /**
     * A main-looper handler, so the timeout task runs on the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    /**
     * A single shared task: each load sets its callback and reposts it, and removeCallbacks on
     * this instance cancels any pending run.
     */
    private LoadTimeoutTask timeoutTask = new LoadTimeoutTask() {
        @Override
        public void run() {
            // Clearing loading lets a new load start even though the SDK request may still answer
            // later; loadCount then tells the two answers apart.
            loading = false;
            timedOut = true;
            handler.removeCallbacks(this);
            AdManager.notifyFailure(callback);
            // The callback is dropped after reporting, so the task holds no reference to it until
            // the next setCallback.
            callback = null;

            StatisticsManager.getInstance().send("ad_preload_result", buildKey("fb_main_insert_failed"), String.valueOf(999), false);
            Logger.log("AdManager", buildKey("fb_main_insert_failed") + " Error code: 999 internet timeout!");
        }
    };

    /**
     * Runnable that carries the current load's callback; its own run does nothing, and the
     * anonymous subclass above supplies the timeout behaviour.
     */
    class LoadTimeoutTask implements Runnable {
        AdManager.AdCallback callback;
        public void setCallback(AdManager.AdCallback callback) {
             this.callback = callback;
        }

        @Override
        public void run() {

        }
    }

    @Override
    public void loadInterstitial(Context context, final AdManager.AdCallback callback) {
        if (adType != AdConfig.AdFormat.INSERT || loading) {
            return;
        }
        if (cachedAd != null && cachedAd.isFresh()) {
            // still fresh, just return
            return;
        }
        loading = true;
        timedOut = false;
        // Example: the first load gets 1; if it times out and a second load starts, loadCount
        // becomes 2, so a late answer tagged 1 only destroys its own ad.
        final int load = ++loadCount;

        Logger.log("AdManager", buildKey("fb_main_insert_loading"));
        StatisticsManager.getInstance().send("ad_preload_result", buildKey("fb_main_insert_loading"), posId, false);
        final InterstitialAd interstitial = new InterstitialAd(context, posId);
        interstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Logger.log("AdManager", "fb onInterstitialDismissed");
                // Uses this adapter's own scene, since each instance serves a single scene.
                FreeTrialActivity.handleAdClosed(scene);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                if (load != loadCount) {
                    interstitial.destroy();
                    return;
                }
                loading = false;
                // Cancels the pending timeout so it cannot report this load a second time.
                handler.removeCallbacks(timeoutTask);
                interstitial.destroy();
                // After a timeout the failure is already counted with code 999 and reported, so a
                // late error is neither counted nor reported a second time.
                if (!timedOut) {
                    StatisticsManager.getInstance().send("ad_preload_result", buildKey("fb_main_insert_failed"), String.valueOf(adError.getErrorCode()), false);
                    Logger.log("AdManager", buildKey("fb_main_insert_failed") + " Error code:" + adError.getErrorCode() + " Error:" + adError.getErrorMessage() + " posId=" + posId);
                    AdManager.notifyFailure(callback);
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (load != loadCount) {
                    interstitial.destroy();
                    return;
                }
                loading = false;
                handler.removeCallbacks(timeoutTask);
                // Any earlier ad still cached here is stale, because a fresh one would have
                // stopped the load, so it is destroyed before being replaced.
                if (cachedAd != null) {
                    cachedAd.destroy();
                }
                // Even after a timeout, a late success for the current load is cached and can be
                // shown; only the callback is skipped, since failure was already reported.
                cachedAd = new CachedFbInterstitial(interstitial);
                Logger.log("AdManager", buildKey("fb_main_insert_done"));
                StatisticsManager.getInstance().send("ad_preload_result", buildKey("fb_main_insert_done"), posId, false);
                if (!timedOut) {
                    AdManager.notifySuccess(callback);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                Logger.log("AdManager", buildKey("fb_main_insert_click"));
                StatisticsManager.getInstance().send("ad_result", buildKey("fb_main_insert_click"), posId, false);
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        // The callback is attached to the task before it is posted, so a timeout reports to this
        // load's caller.
        interstitial.loadAd();
        timeoutTask.setCallback(callback);
        handler.postDelayed(timeoutTask, loadTimeoutSeconds * 1000);
    }


    @Override
    public void showBanner(Context context, View targetView) {

    }

    @Override
    public void loadBanner(Context context, AdManager.AdCallback callback) {

    }

    @Override
    public void preloadNative(Context context, boolean nativeTransparent) {

    }

    @Override
    public boolean showNative(Context context, View targetView, boolean nativeTransparent, AdManager.AdLoadListener listener) {
        return false;
    }

    @Override
    public void destroy() {

    }


    /**
     * Holds a loaded ad with its load time; freshness is checked only when read.
     */
    private static class CachedFbInterstitial {
        InterstitialAd interstitial;
        long createdAt;

        public CachedFbInterstitial(InterstitialAd interstitial) {
            this.interstitial = interstitial;
            createdAt = System.currentTimeMillis();
        }

        public boolean isFresh() {
            // An ad loaded at time t stays showable until t plus 3,300,000 ms.
            return System.currentTimeMillis() - createdAt < TimeUnit.MINUTES.toMillis(55);
        }

        public InterstitialAd getInterstitial() {
            return interstitial;
        }

        public void destroy() {
            // Nulling the reference makes any repeated destroy call do nothing.
            if (interstitial != null) {
                interstitial.destroy();
                interstitial = null;
            }
        }
    }
}
