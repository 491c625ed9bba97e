/*
 * Ad unit that serves MoPub interstitials and banners; the AdFormat given at construction decides
 * which, and calls for the other format do nothing. Loading creates the SDK object, sends a
 * statistics event at each stage and reports success or failure through AdManager. The show
 * methods work only once the matching ready check passes. Native ads are not served: preloadNative
 * is empty and showNative returns false. destroy releases both SDK objects and clears the ready
 * state.
 */
package ad.mediation;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bellevo.mulapp.dualspace.account.ad.AdConfig;
import com.bellevo.mulapp.dualspace.account.ad.AdManager;
import com.bellevo.mulapp.dualspace.account.ui.activity.FreeTrialActivity;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;

/**
 * MoPub interstitials (INSERT) and banners (BANNER). The constructor makes no SDK object.
 */
public class MopubAdAdapter extends AdUnit {

    private MoPubInterstitial interstitial;
    private MoPubView banner;
    private boolean bannerLoaded;

    public MopubAdAdapter(AdConfig.AdFormat type, String posId, String scene) {
        super(type, posId, scene, 1);
    }

    @Override
    public void loadInterstitial(Context context, final AdManager.AdCallback callback) {
        // Returns without touching the callback when the format is wrong, when the context is not
        // an Activity, which MoPubInterstitial needs, or when an ad is already loaded; a caller
        // waiting on the callback gets no answer in these cases.
        if (adType != AdConfig.AdFormat.INSERT || !(context instanceof Activity) || isInterstitialReady()) {
            return;
        }
        StatisticsManager.getInstance().send("ad_preload_result", buildKey("mopub_main_insert_loading"), posId, false);
        // Each load puts a new interstitial in the field, and isInterstitialReady reflects only
        // the latest one.
        interstitial = new MoPubInterstitial((Activity) context, posId);
        interstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
            @Override
            public void onInterstitialLoaded(MoPubInterstitial ad) {
                StatisticsManager.getInstance().send("ad_preload_result", buildKey("mopub_main_insert_done"), posId, false);
                AdManager.notifySuccess(callback);
            }

            @Override
            public void onInterstitialFailed(MoPubInterstitial ad, MoPubErrorCode errorCode) {
                // The failure event carries the error code's name in place of posId.
                StatisticsManager.getInstance().send("ad_preload_result", buildKey("mopub_main_insert_failed"), errorCode.name(), false);
                AdManager.notifyFailure(callback);
            }

            @Override
            public void onInterstitialShown(MoPubInterstitial ad) {
                StatisticsManager.getInstance().send("ad_result", buildKey("mopub_main_insert_show"), posId, false);
            }

            @Override
            public void onInterstitialClicked(MoPubInterstitial ad) {
                StatisticsManager.getInstance().send("ad_result", buildKey("mopub_main_insert_click"), posId, false);
            }

            @Override
            public void onInterstitialDismissed(MoPubInterstitial ad) {
                // Dismissal sends no statistics event; it only passes the scene on.
                FreeTrialActivity.handleAdClosed(scene);
            }
        });
        interstitial.load();
    }

    @Override
    public boolean isInterstitialReady() {
        return interstitial != null && interstitial.isReady();
    }

    @Override
    public boolean showInterstitial(Context context) {
        // Returns false when nothing is ready, so the caller knows that no ad was shown.
        if (adType != AdConfig.AdFormat.INSERT || !isInterstitialReady()) {
            return false;
        }
        interstitial.show();
        recordLoadTime();
        return true;
    }

    @Override
    public void loadBanner(Context context, final AdManager.AdCallback callback) {
        if (adType != AdConfig.AdFormat.BANNER) {
            return;
        }
        StatisticsManager.getInstance().send("ad_preload_result", buildKey("mopub_main_banner_loading"), posId, false);
        // Cleared before the new view loads, so isBannerReady is false until its onBannerLoaded
        // fires; a failed load leaves it false.
        bannerLoaded = false;
        banner = new MoPubView(context);
        banner.setAdUnitId(posId);
        banner.setBannerAdListener(new MoPubView.BannerAdListener() {
            @Override
            public void onBannerLoaded(MoPubView view) {
                bannerLoaded = true;
                StatisticsManager.getInstance().send("ad_preload_result", buildKey("mopub_main_banner_done"), posId, false);
                AdManager.notifySuccess(callback);
            }

            @Override
            public void onBannerFailed(MoPubView view, MoPubErrorCode errorCode) {
                StatisticsManager.getInstance().send("ad_preload_result", buildKey("mopub_main_banner_failed"), errorCode.name(), false);
                AdManager.notifyFailure(callback);
            }

            @Override
            public void onBannerClicked(MoPubView view) {
                StatisticsManager.getInstance().send("ad_result", buildKey("mopub_main_banner_click"), posId, false);
            }
        });
        banner.loadAd();
    }

    @Override
    public boolean isBannerReady() {
        return banner != null && bannerLoaded;
    }

    @Override
    public void showBanner(Context context, View container) {
        if (!isBannerReady()) {
            return;
        }
        // A View can have only one parent, and addView throws IllegalStateException for a banner
        // still attached to an earlier container.
        if (banner.getParent() instanceof ViewGroup) {
            ((ViewGroup) banner.getParent()).removeView(banner);
        }
        ((ViewGroup) container).removeAllViews();
        ((ViewGroup) container).addView(banner);
        // The show event is sent each time the banner is placed, even when it goes back into the
        // same container.
        StatisticsManager.getInstance().send("ad_result", buildKey("mopub_main_banner_show"), posId, false);
    }

    @Override
    public void preloadNative(Context context, boolean reload) {
    }

    @Override
    public boolean showNative(Context context, View container, boolean cacheOnly, AdManager.AdLoadListener listener) {
        return false;
    }

    @Override
    public void destroy() {
        if (interstitial != null) {
            interstitial.destroy();
            interstitial = null;
        }
        if (banner != null) {
            banner.destroy();
            banner = null;
        }
        // Reset so that isBannerReady stays false until a new banner loads.
        bannerLoaded = false;
    }
}
