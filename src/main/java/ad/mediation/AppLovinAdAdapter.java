/*
 * Serves AppLovin ads for one slot, either an interstitial or a banner depending on the format
 * given at construction, while the native calls do nothing. A load call checks the format and a
 * loading flag, then asks the SDK for an ad. Its listener stores the result in a timestamped cache
 * object, clears the flag and reports success or failure through AdManager. A show call uses the
 * cached ad only while it is under 55 minutes old and not yet shown, then clears or marks it, so
 * each load serves at most one display. Clicks and hides arrive at this object's listener methods,
 * which map the zone id to a scene for statistics and for FreeTrialActivity.
 */
package ad.mediation;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinAdViewDisplayErrorCode;
import com.applovin.adview.AppLovinAdViewEventListener;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkUtils;
import com.bellevo.mulapp.dualspace.account.ad.AdConfig;
import com.bellevo.mulapp.dualspace.account.ad.AdManager;
import com.bellevo.mulapp.dualspace.account.ui.activity.FreeTrialActivity;
import com.bellevo.mulapp.framework.utils.AppContextHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 只加载主界面插屏和banner
 */
public class AppLovinAdAdapter extends AdUnit implements AppLovinAdClickListener,AppLovinAdDisplayListener {

    /**
     * The dialog field is initialised after the super call and before this body runs, so it is
     * already set here; registering this adapter sends interstitial clicks and hides to adClicked
     * and adHidden below.
     */
    public AppLovinAdAdapter(AdConfig.AdFormat type, String posId, String scene) {
        super(type, posId, scene, 6);
        interstitialDialog.setAdClickListener(this);
        interstitialDialog.setAdDisplayListener(this);
    }

    /**
     * Most recently loaded interstitial; it is set to null once shown, so null means a new load is
     * needed.
     */
    CachedInterstitial interstitialAd;
    /**
     * Blocks a second interstitial request while one is in flight; both listener outcomes clear
     * it.
     */
    boolean interstitialLoading = false;

    /**
     * Banner waiting to be shown, or the last one shown, in which case its shown flag is true
     * until the next load replaces it.
     */
    private CachedBanner bannerAd;
    /**
     * Banners already placed in a container; they are destroyed only in destroy(), not when a new
     * banner loads.
     */
    private List<Destroyable> shownBanners = new ArrayList<>();
    private boolean bannerLoading = false;

    /**
     * One dialog built from the application context and reused for every interstitial this adapter
     * shows.
     */
    AppLovinInterstitialAdDialog interstitialDialog = AppLovinInterstitialAd.create(
            AppLovinSdk.getInstance(AppContextHolder.getContext()),
            AppContextHolder.getContext()
    );


    @Override
    public void preloadNative(Context context, boolean nativeTransparent) {

    }

    @Override
    public boolean showNative(Context context, View targetView, boolean nativeTransparent, AdManager.AdLoadListener listener) {
        return false;
    }

    @Override
    public void loadBanner(Context context, final AdManager.AdCallback callback) {
        // Only a banner-format adapter loads banners, and a request already in flight makes this
        // call a no-op without invoking the callback.
        if (adType != AdConfig.AdFormat.BANNER || bannerLoading) {
            return;
        }
        // An unshown banner is reused while fresh; once it is 55 minutes old its view is destroyed
        // so it can be replaced. A shown banner skips this block because it sits in shownBanners
        // and may still be on screen.
        if (bannerAd != null && !bannerAd.shown) {
            if (bannerAd.isFresh()) {
                // still fresh, just return
                return;
            }
            bannerAd.destroy();

            Logger.log("AdManager", "destroy last timeout admob native ad before start load");
        }
        bannerLoading = true;
        // A new view is created for each load and becomes the cached banner only if the load
        // succeeds.
        final AppLovinAdView bannerAdView = new AppLovinAdView(AppLovinAdSize.BANNER, posId, context);
        bannerAdView.setId(ViewUtils.generateViewId());
        StatisticsManager.getInstance().send("ad_preload_result", buildKey("applovin_main_banner_loading"), posId, false);
        Logger.log("AdManager", buildKey("applovin_main_banner_loading") + " AdId=" + posId);

        bannerAdView.setAdLoadListener(new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                // Wrapping the view records the current time, which starts its 55-minute freshness
                // window.
                bannerAd = new CachedBanner(bannerAdView);
                bannerLoading = false;
                StatisticsManager.getInstance().send("ad_preload_result", buildKey("applovin_main_banner_done"), posId, false);
                Logger.log("AdManager", buildKey("applovin_main_banner_done") + " posId=" + posId);
                AdManager.notifySuccess(callback);
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                bannerLoading = false;
                // The failed view is destroyed at once; it was never stored, so nothing else
                // refers to it.
                bannerAdView.destroy();
                StatisticsManager.getInstance().send("ad_preload_result", buildKey("applovin_main_banner_failed"), String.valueOf(errorCode), false);
                Logger.log("AdManager", buildKey("applovin_main_banner_failed") + " AdID=" + posId);

                AdManager.notifyFailure(callback);
            }
        });
        // Clicks go to adClicked, which tells banners from interstitials by zone id.
        bannerAdView.setAdClickListener(this);
        // The display and view-event listeners only log and change no state.
        bannerAdView.setAdDisplayListener(new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(AppLovinAd ad) {
                Logger.log("AdManager", "banner adDisplayed");
            }

            @Override
            public void adHidden(AppLovinAd ad) {
                Logger.log("AdManager", "banner adHidden");
            }
        });

        bannerAdView.setAdViewEventListener(new AppLovinAdViewEventListener() {
            @Override
            public void adOpenedFullscreen(AppLovinAd ad, AppLovinAdView adView) {
                Logger.log("AdManager", "banner adOpenedFullscreen");
            }

            @Override
            public void adClosedFullscreen(AppLovinAd ad, AppLovinAdView adView) {
                Logger.log("AdManager", "banner adClosedFullscreen");
            }

            @Override
            public void adLeftApplication(AppLovinAd ad, AppLovinAdView adView) {
                Logger.log("AdManager", "banner adLeftApplication");
            }

            @Override
            public void adFailedToDisplay(AppLovinAd ad, AppLovinAdView adView, AppLovinAdViewDisplayErrorCode code) {
                Logger.log("AdManager", "banner adFailedToDisplay error code=" + code);
            }
        });
        bannerAdView.loadNextAd();
    }

    @Override
    public void showBanner(Context context, View targetView) {
        // isBannerReady rules out a null, stale or already shown banner, so the steps below only
        // run on a usable view.
        if (isBannerReady()) {
            bannerAd.shown = true;
            // targetView must be a ViewGroup; its old children are removed so this banner is the
            // only content.
            ViewGroup container = (ViewGroup) targetView;
            container.removeAllViews();
            // Height is fixed at 50 dp converted to pixels, for example 100 px on a screen with
            // density 2, while the width wraps the content.
            container.addView(bannerAd.getView(),
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, AppLovinSdkUtils.dpToPx(context, 50)));
            // Kept so destroy() can release it later, because marking it shown means the next load
            // will not destroy it.
            shownBanners.add(bannerAd);
            Logger.log("AdManager", buildKey("applovin_main_banner_show"));
            StatisticsManager.getInstance().send("ad_result", buildKey("applovin_main_banner_show"), posId, false);
        }
    }

    @Override
    public boolean isBannerReady() {
        return bannerAd != null && bannerAd.isFresh() && !bannerAd.shown;
    }


    /**
     * Shows the cached interstitial through the shared dialog and returns whether anything was
     * shown; unlike the override below, it does not check the ad format.
     */
    public boolean showInterstitial() {
        boolean shown = false;
        if (interstitialAd != null && interstitialAd.isFresh()) {
            interstitialDialog.showAndRender(interstitialAd.getAd());
            // Clearing the cache right after handing the ad to the dialog stops the same ad from
            // being shown twice and lets the next loadInterstitial fetch a new one.
            interstitialAd = null;

            StatisticsManager.getInstance().send("ad_result", buildKey("applovin_main_insert_show"), posId, false);
            Logger.log("AdManager", buildKey("applovin_main_insert_show"), posId);

            // The extra analytics event is sent only for the main-screen scene.
            if (scene.equals(AdConfig.AdScenes.SCENE_MAIN_INSERT)) {
                AnalyticsTracker.getInstance().trackEvent("show_cache");
            }


            shown = true;
        }

        return shown;
    }

    @Override
    public boolean isInterstitialReady() {
        return interstitialAd != null && interstitialAd.isFresh();
    }

    @Override
    public boolean showInterstitial(Context context) {
        if (adType != AdConfig.AdFormat.INSERT) {
            return false;
        }
        // The load time is recorded only after a successful display.
        if (showInterstitial()) {
            recordLoadTime();
            return true;
        }
        return false;
    }



    /**
     * Synchronized makes the format, loading and freshness checks and the setting of
     * interstitialLoading one step for concurrent callers.
     */
    @Override
    public synchronized void loadInterstitial(Context context, final AdManager.AdCallback callback) {
        if (adType != AdConfig.AdFormat.INSERT || interstitialLoading) {
            return;
        }
        // A cached ad that is under 55 minutes old makes the call a no-op, and the callback is not
        // invoked.
        if (interstitialAd != null && interstitialAd.isFresh()) {
            // still fresh, just return
            return;
        }
        interstitialLoading = true;
        Logger.log("AdManager", buildKey("applovin_main_insert_loading"), posId);
        StatisticsManager.getInstance().send("ad_preload_result", buildKey("applovin_main_insert_loading"), posId, false);
        // The ad is fetched by zone id through the SDK ad service rather than through a view; the
        // shared dialog renders it later.
        AppLovinSdk.getInstance(AppContextHolder.getContext()).getAdService().loadNextAdForZoneId(posId, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd appLovinAd) {
                interstitialLoading = false;
                // Replaces any stale cached ad, and its 55-minute window starts now.
                interstitialAd = new CachedInterstitial(appLovinAd);
                Logger.log("AdManager", buildKey("applovin_main_insert_done"), posId);
                StatisticsManager.getInstance().send("ad_preload_result", buildKey("applovin_main_insert_done"), posId, false);
                AdManager.notifySuccess(callback);
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                interstitialLoading = false;
                // The failure statistic carries the error code where the other statistics carry
                // posId.
                StatisticsManager.getInstance().send("ad_preload_result", buildKey("applovin_main_insert_failed"), String.valueOf(errorCode), false);
                Logger.log("AdManager", buildKey("applovin_main_insert_failed") + " ErrorCode=" + errorCode);
                AdManager.notifyFailure(callback);
            }
        });
    }

    @Override
    public void destroy() {
        // Shown banners are destroyed first and the list is cleared, then the pending banner is
        // destroyed. A banner that is both shown and current gets destroy called twice, and the
        // second call does nothing because CachedBanner nulls its view.
        if (shownBanners != null) {
            for (Destroyable ad : shownBanners) {
                ad.destroy();
            }
            shownBanners.clear();
        }

        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
        }
    }


    @Override
    public void adClicked(AppLovinAd ad) {
        // Zone KEY_4 marks the banner and is logged under this adapter's scene. Any other zone
        // counts as an interstitial and is logged under the scene that zoneToPlacement returns,
        // which is empty if the zone is not mapped.
        if(ad.getZoneId().equals(AdConfig.AppKeys.KEY_4)){
            Logger.log("AdManager", buildLogKey("applovin_main_banner_click", scene), ad.getZoneId());
            StatisticsManager.getInstance().send("ad_result", buildLogKey("applovin_main_banner_click", scene), ad.getZoneId(), false);
        }else{
            String placement = zoneToPlacement(ad.getZoneId());
            Logger.log("AdManager", buildLogKey("applovin_main_insert_click", placement), ad.getZoneId());
            StatisticsManager.getInstance().send("ad_result", buildLogKey("applovin_main_insert_click", placement), ad.getZoneId(), false);

        }
    }

    @Override
    public void adDisplayed(AppLovinAd ad) {

    }

    /**
     * Only the shared interstitial dialog has this object as its display listener, so this runs
     * when an interstitial closes; the mapped scene is passed to FreeTrialActivity.
     */
    @Override
    public void adHidden(AppLovinAd ad) {
        Logger.log("AdManager", "AppLovin Ad Hidden");
        String placement = zoneToPlacement(ad.getZoneId());
        FreeTrialActivity.handleAdClosed(placement);
    }

    /**
     * Joins with three underscores, so key k and scene s give k___s; an empty scene leaves k
     * followed by the underscores.
     */
    private String buildLogKey(String key, String scene) {
        return key + "___" + scene;
    }

    /**
     * Maps the three known interstitial zone ids to their scenes; any other id, including the
     * banner zone KEY_4, yields an empty string.
     */
    private String zoneToPlacement(String zoneId) {
        if(zoneId.equals(AdConfig.AppKeys.KEY_1)){
            return AdConfig.AdScenes.SCENE_MAIN_INSERT;
        }else if(zoneId.equals(AdConfig.AppKeys.KEY_2)){
            return AdConfig.AdScenes.SCENE_RESUME_INSERT;
        }else if(zoneId.equals(AdConfig.AppKeys.KEY_3)){
            return AdConfig.AdScenes.SCENE_VAPP_SPLASH_INSERT;
        }else{
            return "";
        }
    }

    /**
     * Holds a loaded interstitial with its load time; freshness is checked only when read, and no
     * timer expires it.
     */
    private static class CachedInterstitial {
        AppLovinAd ad;
        long createdAt;

        public CachedInterstitial(AppLovinAd ad) {
            this.ad = ad;
            this.createdAt  = System.currentTimeMillis();
        }

        public boolean isFresh() {
            // An ad loaded at time t is fresh until t plus 3,300,000 ms, which is 55 minutes.
            return System.currentTimeMillis() - createdAt < TimeUnit.MINUTES.toMillis(55);
        }

        public AppLovinAd getAd() {
            return ad;
        }
    }

    /**
     * Banner view with its load time and a shown flag; showBanner sets the flag and nothing resets
     * it, so a shown banner is never offered again.
     */
    private static class CachedBanner implements Destroyable {
        AppLovinAdView view;
        long createdAt;
        boolean shown;

        public CachedBanner(AppLovinAdView view) {
            this.view = view;
            this.createdAt = System.currentTimeMillis();
            this.shown = false;
        }

        public boolean isFresh() {
            return System.currentTimeMillis() - createdAt < TimeUnit.MINUTES.toMillis(55);
        }

        public AppLovinAdView getView() {
            return view;
        }

        @Override
        public void destroy() {
            // Nulling the view makes any later destroy call do nothing, and afterwards getView
            // returns null.
            if (view != null) {
                view.destroy();
                view = null;
            }
        }
    }
}
