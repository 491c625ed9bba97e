/*
 * Interstitial adapter over InterstitialAd. load requests an ad for the config's placement id and
 * turns each SDK callback into a base-class report and a listener call. show plays a loaded ad
 * once; opening counts as the show, and leaving the app counts as the click.
 */
package ads.base;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import app.mediation.host.AdEventListener;

/**
 * An interstitial source over Google Mobile Ads. It reports through the app-open/interstitial
 * family: a fill as onLoadError(adapter), a failure as onLoadFailed(code); a close is an event, so
 * that listeners reload after it.
 */
public class InterstitialAdController extends BaseAdController {

    private InterstitialAd interstitialAd;
    private boolean loaded;

    @Override
    public String getSlotName() {
        return "admob";
    }

    @Override
    protected NativeCardStyler createExtras() {
        return null;
    }

    @Override
    public boolean isLoaded() {
        return loaded;
    }

    @Override
    public void load() {
        // An unconfigured source fails at once with code 1 and makes no request.
        if (!isConfigured()) {
            if (getListener() != null) {
                getListener().onLoadFailed(1);
            }
            return;
        }
        reportRequest();
        scheduleRefresh(true, 1);
        // A new InterstitialAd is made for each load, so a reload drops the earlier instance and
        // its listener.
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(config.getPlacementId());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                loaded = true;
                scheduleRefresh(false, 2);
                // Only this format records its load time, alongside the cache report.
                recordLoadTime();
                reportCache();
                AdEventListener listener = getListener();
                if (listener != null) {
                    listener.onLoadError(InterstitialAdController.this);
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                scheduleRefresh(false, 3);
                reportLoadFailure();
                AdEventListener listener = getListener();
                if (listener != null) {
                    listener.onLoadFailed(errorCode);
                }
            }

            @Override
            public void onAdOpened() {
                reportShow();
                markShown();
                AdEventListener listener = getListener();
                if (listener != null) {
                    // onShown fires from the SDK's open callback, not from show, so a show that
                    // never opens reports nothing.
                    listener.onShown();
                }
            }

            @Override
            public void onAdClosed() {
                reportClose();
                AdEventListener listener = getListener();
                if (listener != null) {
                    listener.onAdEvent();
                }
            }

            @Override
            public void onAdLeftApplication() {
                // Leaving the app is taken as the click.
                reportClick();
                AdEventListener listener = getListener();
                if (listener != null) {
                    listener.onAdAction();
                }
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void show() {
        // A call before a fill, or a second call after one, fails without touching the SDK.
        if (!loaded) {
            onShowFailed();
            return;
        }
        // The flag is cleared before showing, so each fill is shown at most once.
        loaded = false;
        interstitialAd.show();
    }
}
