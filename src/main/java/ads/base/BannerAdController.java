/*
 * Banner adapter over AdView. load builds a view, keeps it only once it fills, and reports
 * request, cache, failure and click to the base class and the slot's listener. createView later
 * moves that view into a container and records the show; show on its own always fails.
 */
package ads.base;

import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import app.mediation.host.AdEventListener;

/**
 * A banner source over Google Mobile Ads. It reports through the banner/video family: a fill as
 * onRenderError(adapter), a failure as onShowFailed(code).
 */
public class BannerAdController extends BaseAdController {

    private AdView adView;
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
                getListener().onShowFailed(1);
            }
            return;
        }
        reportRequest();
        // scheduleRefresh is called with true before the request and with false on fill or
        // failure, each time with its own code.
        scheduleRefresh(true, 1);
        final AdView view = new AdView(context);
        view.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The view is kept only on fill, so a createView before that fails with code 0.
                adView = view;
                loaded = true;
                scheduleRefresh(false, 2);
                reportCache();
                AdEventListener listener = getListener();
                if (listener != null) {
                    listener.onRenderError(BannerAdController.this);
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                scheduleRefresh(false, 3);
                reportLoadFailure();
                AdEventListener listener = getListener();
                if (listener != null) {
                    listener.onShowFailed(errorCode);
                }
            }

            @Override
            public void onAdOpened() {
                // An opened ad is counted as a click and passed on as an action.
                reportClick();
                AdEventListener listener = getListener();
                if (listener != null) {
                    listener.onAdAction();
                }
            }
        });
        view.loadAd(new AdRequest.Builder().build());
    }

    /** Puts the loaded banner in the container, in place of what it held. */
    @Override
    public void createView(ViewGroup container) {
        if (adView == null) {
            onDisplayFailed(0);
            return;
        }
        // A view may have only one parent, so it is detached first; otherwise addView would throw,
        // for example on a second createView.
        if (adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        container.removeAllViews();
        container.addView(adView);
        reportShow();
        markShown();
        markShownTime(adView);
    }

    /** A banner shows in a container, not on its own. */
    @Override
    public void show() {
        onShowFailed();
    }
}
