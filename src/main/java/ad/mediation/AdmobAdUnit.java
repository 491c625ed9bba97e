/*
 * Serves banner, interstitial and native ads for one placement through the Google Mobile Ads SDK,
 * holding at most one loaded interstitial and one loaded native ad at a time. loadInterstitial and
 * preloadNative start the requests, and their listeners fill the caches and clear the loading
 * flags. showCachedInterstitial and showCachedNative use a cached ad only while it is under 55
 * minutes old, then drop it. showNative falls back to a direct request that renders straight into
 * the container, and populateNativeView maps a native ad's assets onto an inflated layout. Nearly
 * every step reports an event to StatisticsManager, keyed through buildKey.
 */
package ad.mediation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.bellevo.mulapp.dualspace.account.R;
import com.bellevo.mulapp.dualspace.account.ad.AdConfig;
import com.bellevo.mulapp.dualspace.account.ad.AdManager;
import com.bellevo.mulapp.dualspace.account.ui.activity.FreeTrialActivity;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class AdmobAdUnit extends AdUnit {

    /**
     * Set when an interstitial request starts and cleared by both the loaded and the failed
     * listener, so at most one request is pending at a time.
     */
    private boolean interstitialLoading = false;
    /**
     * Set only in onAdLoaded and nulled right after show(), so each loaded interstitial is shown
     * at most once.
     */
    private InterstitialAdCache interstitialCache;
    /**
     * Filled only by preloadNative's listener; the direct request in showNative renders its ad
     * without touching this cache.
     */
    private NativeAdCache nativeCache;

    /**
     * Guards preloadNative only; the direct request in showNative neither checks nor sets it.
     */
    private boolean nativeLoading = false;

    @Override
    public void loadBanner(Context context, AdManager.AdCallback callback) {

    }

    public AdmobAdUnit(AdConfig.AdFormat adType, String posId, String scene) {
        super(adType, posId, scene, 2);
    }

    @Override
    public void showBanner(final Context activity, View container) {
        // Units of any other format ignore the call, and no event is sent.
        if (adType != AdConfig.AdFormat.BANNER) {
            return;
        }
        StatisticsManager.getInstance().send("ad_result", buildKey("admob_banner_loading"), false);
        //创建banner
        final AdRequest adRequest = new AdRequest.Builder().build();
        // The container must be the AdView itself, otherwise this cast throws ClassCastException.
        AdView adView = (AdView) container;
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                StatisticsManager.getInstance().send("ad_result", buildKey("admob_banner_show"), false);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                StatisticsManager.getInstance().send("ad_result", buildKey("admob_banner_failed"), String.valueOf(errorCode), false);
            }

            // The opened callback is the one counted as a banner click.
            @Override
            public void onAdOpened() {
                StatisticsManager.getInstance().send("ad_result", buildKey("admob_banner_click"), false);
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdLeftApplication() {
            }
        });
        adView.loadAd(adRequest);
    }

    @Override
    public boolean showInterstitial(Context context) {
        if (adType != AdConfig.AdFormat.INSERT) {
            return false;
        }
        // Returns true and records the time only when a fresh cached ad was actually shown; a
        // missing or stale cache gives false with no new request.
        if (showCachedInterstitial()) {
            recordLoadTime();
            return true;
        }
        return false;
    }


    @Override
    public synchronized void loadInterstitial(Context activity, final AdManager.AdCallback callback) {
        if (adType != AdConfig.AdFormat.INSERT) {
            return;
        }
        // No callback is invoked on this early return or on the fresh-cache return below, so a
        // caller waiting for a result gets neither success nor failure.
        if(interstitialLoading)return;

        if (interstitialCache != null && interstitialCache.isFresh()) {
            return;
        }
        // Set before the request is built, so a second call arriving before either listener fires
        // returns at the check above.
        interstitialLoading = true;

        Logger.info("AdManager", buildKey("admob_main_insert_loading"));
        StatisticsManager.getInstance().send("ad_preload_result", buildKey("admob_main_insert_loading"), posId, false);

        final InterstitialAd interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(posId);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Wrapping the ad stamps its load time, which starts its 55-minute freshness
                // window.
                interstitialCache = new InterstitialAdCache(interstitialAd);
                interstitialLoading = false;

                StatisticsManager.getInstance().send("ad_preload_result", buildKey("admob_main_insert_done"), posId, false);
                Logger.info("AdManager", buildKey("admob_main_insert_done"));
                AdManager.notifySuccess(callback);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                interstitialLoading = false;
                StatisticsManager.getInstance().send("ad_preload_result", buildKey("admob_main_insert_failed"), String.valueOf(errorCode), false);
                Logger.info("AdManager", buildKey("admob_main_insert_failed") + " ErrorCode=" + errorCode);
                AdManager.notifyFailure(callback);
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClosed() {
                Logger.info("AdManager", "onAdClosed");
                // Closing a shown interstitial passes this unit's scene to
                // FreeTrialActivity.handleAdClosed.
                FreeTrialActivity.handleAdClosed(scene);
            }

            @Override
            public void onAdLeftApplication() {
                // Leaving the app from the interstitial is what gets logged as its click.
                StatisticsManager.getInstance().send("ad_result", buildKey("admob_main_insert_click"), posId, false);
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    public boolean showCachedInterstitial() {
        if (interstitialCache != null && interstitialCache.isFresh()) {
            // The cache is cleared right after show(), so the next call returns false until a new
            // load completes.
            interstitialCache.getInterstitialAd().show();
            interstitialCache = null;
            StatisticsManager.getInstance().send("ad_result", buildKey("admob_main_insert_show"), posId, false);
            Logger.info("AdManager", buildKey("admob_main_insert_show"));
            // The main-insert scene also sends an extra "show_cache" event to AnalyticsTracker.
            if (scene.equals(AdConfig.AdScenes.SCENE_MAIN_INSERT)) {
                AnalyticsTracker.getInstance().trackEvent("show_cache");
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean isInterstitialReady() {
        // Ready means a loaded ad exists and is under 55 minutes old; a stale entry stays in the
        // field but counts as not ready.
        if (interstitialCache != null && interstitialCache.isFresh()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isBannerReady() {
        return false;
    }


    @Override
    public boolean showNative(final Context context, final View container, boolean cacheOnly, final AdManager.AdLoadListener listener) {
        // Units of any other format return false, and the listener is not called.
        if (adType != AdConfig.AdFormat.NATIVE) {
            return false;
        }

        // A realtime request is permitted unless cacheOnly. With cacheOnly false and no fresh
        // cache, the direct request below runs. With cacheOnly true, showCachedNative starts a
        // preload for next time and the listener gets the failure.
        if (!showCachedNative(context, container, !cacheOnly)) {
            if (cacheOnly) {
                if (listener != null) listener.onAdFailed();
                return false;
            }

            // Realtime path: the ad is rendered into the container as soon as it loads, and it is
            // never cached.
            StatisticsManager.getInstance().send("ad_result", buildKey("admob_native_loading"), posId, false);
            requestNative(context, true, true, new NativeAdCallback() {
                @Override
                public void onNativeAdLoaded(UnifiedNativeAd nativeAd) {
                    populateNativeView(nativeAd, context, container);
                    if (listener != null) {
                        listener.onAdLoaded();
                    }
                    StatisticsManager.getInstance().send("ad_result", buildKey("admob_native_show"), posId, false);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    StatisticsManager.getInstance().send("ad_result", buildKey("admob_native_failed"), String.valueOf(errorCode), false);
                    if (listener != null) {
                        listener.onAdFailed();
                    }
                }
            });
        } else {
            if (listener != null) listener.onAdLoaded();
        }

        // True means either a cached ad was rendered or a realtime request was sent; the request's
        // outcome reaches the caller only through listener.
        return true;
    }

    /**
     * Renders the cached native ad if it is under 55 minutes old, clears it and starts a preload
     * for the next call. Without a fresh cache, it preloads only when permitRealtime is false,
     * leaving the caller to make its own direct request otherwise. Returns whether an ad was
     * rendered.
     */
    public boolean showCachedNative(Context context, View container, boolean permitRealtime) {
        boolean shown = false;

        // Try to use cached native AD object
        if (nativeCache != null && nativeCache.isFresh()) {
            populateNativeView(nativeCache.getNativeAd(), context, container);
            // Cleared before the preload below, because preloadNative returns early while a fresh
            // ad is still cached.
            nativeCache = null;
            shown = true;

            // Reload another AD instance
            preloadNative(context, true);
            StatisticsManager.getInstance().send("ad_result", buildKey("admob_native_show"), posId, false);
        } else { // Try to load AD
            if (!permitRealtime) preloadNative(context, true);
        }

        return shown;
    }

    @Override
    public void destroy() {

    }

    @Override
    public void preloadNative(Context context, boolean reload) {
        if (adType != AdConfig.AdFormat.NATIVE) {
            return;
        }

        // Returns without a request while a preload is pending or a fresh ad is already cached.
        if(nativeLoading)return;

        if (nativeCache != null && nativeCache.isFresh()) {
            return;
        }
        nativeLoading = true;
        StatisticsManager.getInstance().send("ad_preload_result", buildKey("admob_native_loading"), posId, false);

        requestNative(context, true, true, new NativeAdCallback() {
            @Override
            public void onNativeAdLoaded(UnifiedNativeAd nativeAd) {
                // Wrapping the ad stamps its load time; a later showCachedNative uses it only
                // within 55 minutes.
                nativeCache = new NativeAdCache(nativeAd);
                nativeLoading = false;
                StatisticsManager.getInstance().send("ad_preload_result", buildKey("admob_native_done"), posId, false);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                nativeLoading = false;
                StatisticsManager.getInstance().send("ad_preload_result", buildKey("admob_native_failed"), String.valueOf(errorCode), false);
            }
        });

    }

    /**
     * Returns without a request only when shouldLoad and forceLoad are both false; every call in
     * this class passes true, true. The loaded ad and load failures go to callback, and clicks on
     * the delivered ad are reported as admob_native_click.
     */
    public void requestNative(Context context, boolean shouldLoad, boolean forceLoad, final NativeAdCallback callback) {

        if (!shouldLoad && !forceLoad) {
            return;
        }

        AdLoader.Builder builder = new AdLoader.Builder(context, posId);

        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                callback.onNativeAdLoaded(nativeAd);
            }
        });

        VideoOptions videoOptions = new VideoOptions.Builder()
                .a(true)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        builder.withNativeAdOptions(adOptions);

        // The same listener handles failure and clicks, so click reporting applies to ads from
        // both the preload and the direct path.
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                callback.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                StatisticsManager.getInstance().send("ad_result", buildKey("admob_native_click"), posId, false);
            }
        }).build();

        // 开始请求
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    private void populateNativeView(UnifiedNativeAd nativeAd, Context context, View container) {
        // Inflated with no parent; the view joins the container only at the end, after every asset
        // is set.
        UnifiedNativeAdView view = (UnifiedNativeAdView) LayoutInflater.from(context).inflate(R.layout.admob_ad_native, null);

        VideoController vc = nativeAd.getVideoController();
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void d() {
                super.d();
            }
        });

        // Registers which child view shows which asset, so the SDK can associate each child with
        // its part of the ad.
        view.setHeadlineView(view.findViewById(R.id.ad_headline));
        view.setBodyView(view.findViewById(R.id.ad_body));
        view.setCallToActionView(view.findViewById(R.id.ad_call_to_action));
        view.setIconView(view.findViewById(R.id.ad_icon));
        view.setPriceView(view.findViewById(R.id.ad_price));
        view.setStoreView(view.findViewById(R.id.ad_store));

        MediaView mediaView = (MediaView) view.findViewById(R.id.ad_media);
        ImageView imageView = (ImageView) view.findViewById(R.id.ad_image);

        // When vc.l() is true, the MediaView is registered and the static image is hidden.
        // Otherwise the ImageView is used with the first entry of getImages(), and an empty image
        // list leaves it blank.
        if (vc.l()) {
            view.setMediaView(mediaView);
            imageView.setVisibility(View.GONE);
        } else {
            view.setImageView(imageView);
            mediaView.setVisibility(View.GONE);
            List adImages = nativeAd.getImages();
            if (!adImages.isEmpty()) {
                imageView.setImageDrawable(((NativeAd.Image)adImages.get(0)).getDrawable());
            }
        }

        // Missing headline, body, call to action and icon are set GONE, which collapses their
        // space. Missing price and store below use INVISIBLE, which keeps the layout's spacing.
        if (nativeAd.getHeadline() == null) {
            view.getHeadlineView().setVisibility(View.GONE);
        } else {
            ((TextView) view.getHeadlineView()).setText(nativeAd.getHeadline());
            view.getHeadlineView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getBody() == null) {
            view.getBodyView().setVisibility(View.GONE);
        } else {
            ((TextView) view.getBodyView()).setText(nativeAd.getBody());
            view.getBodyView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getCallToAction() == null) {
            view.getCallToActionView().setVisibility(View.GONE);
        } else {
            ((Button) view.getCallToActionView()).setText(nativeAd.getCallToAction());
            view.getCallToActionView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getIcon() == null) {
            view.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) view.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            view.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            view.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            view.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) view.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            view.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            view.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) view.getStoreView()).setText(nativeAd.getStore());
        }

        // Called after every asset view is registered and filled in.
        view.setNativeAd(nativeAd);

        // The container must be a ViewGroup; its earlier children are removed, so it holds exactly
        // this one ad view.
        ViewGroup adContainer = (ViewGroup) container;
        adContainer.removeAllViews();
        adContainer.addView(view);
    }

    /**
     * Pairs an interstitial with its load time. isFresh holds for under 55 minutes (3,300,000 ms):
     * an ad loaded at time t is fresh at t+54m59s and stale from t+55m, since the comparison is
     * strict.
     */
    private static class InterstitialAdCache {
        InterstitialAd interstitialAd;
        long loadedAt;

        public InterstitialAdCache(InterstitialAd ad) {
            this.interstitialAd = ad;
            this.loadedAt = System.currentTimeMillis();
        }

        public boolean isFresh() {
            return System.currentTimeMillis() - this.loadedAt
                    < TimeUnit.MINUTES.toMillis(55L);
        }

        public InterstitialAd getInterstitialAd() {
            return this.interstitialAd;
        }
    }

    /**
     * Uses the same strict 55-minute window as InterstitialAdCache, applied to a native ad.
     */
    private static class NativeAdCache {
        UnifiedNativeAd nativeAd;
        long loadedAt;

        public NativeAdCache(UnifiedNativeAd ad) {
            this.nativeAd = ad;
            this.loadedAt = System.currentTimeMillis();
        }

        public boolean isFresh() {
            return System.currentTimeMillis() - this.loadedAt
                    < TimeUnit.MINUTES.toMillis(55L);
        }

        public UnifiedNativeAd getNativeAd() {
            return this.nativeAd;
        }
    }

    /**
     * Receives requestNative's results: the loader's native-ad listener calls the first method and
     * its AdListener failure calls the second.
     */
    public interface NativeAdCallback {
        void onNativeAdLoaded(UnifiedNativeAd nativeAd);

        void onAdFailedToLoad(int errorCode);
    }
}
