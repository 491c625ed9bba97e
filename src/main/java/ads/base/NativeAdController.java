/*
 * Native adapter over AdLoader. load requests a unified native ad for the config's placement id
 * and keeps it on fill. createView inflates a card from the styler's layout, fills in headline,
 * body, call to action and icon, colors and centers the card, then reports the show. One
 * NativeCardStyler lives per adapter and is also handed out through createExtras; show on its own
 * always fails.
 */
package ads.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.earch.sunny.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import app.ads.waterfall.NativeViewBinder;
import app.mediation.host.AdEventListener;

/**
 * A native source over Google Mobile Ads, shown as a card styled by NativeCardStyler. It reports
 * through the native/rewarded family: a fill as onShowError(adapter), a failure as onClosed(code).
 */
public class NativeAdController extends BaseAdController {

    /**
     * This is the same instance that createExtras returns, so changes made through it affect the
     * cards.
     */
    private final NativeCardStyler styler = new NativeCardStyler();
    private UnifiedNativeAd nativeAd;

    @Override
    public String getSlotName() {
        return "admob";
    }

    @Override
    protected NativeCardStyler createExtras() {
        return styler;
    }

    @Override
    public boolean isLoaded() {
        // The adapter is loaded as soon as an ad is held; createView does not clear it.
        return nativeAd != null;
    }

    @Override
    public void load() {
        if (!isConfigured()) {
            if (getListener() != null) {
                // An unconfigured source fails at once through onClosed with code 1, the failure
                // call of this family.
                getListener().onClosed(1);
            }
            return;
        }
        reportRequest();
        scheduleRefresh(true, 1);
        AdLoader loader = new AdLoader.Builder(context, config.getPlacementId())
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                        nativeAd = ad;
                        scheduleRefresh(false, 2);
                        reportCache();
                        AdEventListener listener = getListener();
                        if (listener != null) {
                            listener.onShowError(NativeAdController.this);
                        }
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        scheduleRefresh(false, 3);
                        reportLoadFailure();
                        AdEventListener listener = getListener();
                        if (listener != null) {
                            listener.onClosed(errorCode);
                        }
                    }

                    @Override
                    public void onAdClicked() {
                        reportClick();
                        AdEventListener listener = getListener();
                        if (listener != null) {
                            listener.onAdAction();
                        }
                    }
                }).build();
        loader.loadAd(new AdRequest.Builder().build());
    }

    /** Fills a card layout with the ad and puts it in the container. */
    @Override
    public void createView(ViewGroup container) {
        if (nativeAd == null) {
            onDisplayFailed(0);
            return;
        }
        // The styler fills the binder with view ids, and the binder is then used to color the
        // buttons.
        NativeViewBinder binder = new NativeViewBinder();
        styler.bindViewIds(binder);
        View card = LayoutInflater.from(container.getContext())
                .inflate(styler.resolveLayout(context, 0, config), container, false);
        setText(card, R.id.native_title, nativeAd.getHeadline());
        setText(card, R.id.native_detail, nativeAd.getBody());
        // Null fields are skipped, and the layout's default text stays.
        setText(card, R.id.native_action_btn, nativeAd.getCallToAction());
        // The icon is optional; without one, the image view keeps what the layout gives it.
        if (nativeAd.getIcon() != null) {
            ((ImageView) card.findViewById(R.id.native_icon)).setImageDrawable(nativeAd.getIcon().getDrawable());
        }
        styler.applyButtonColors(card, config, binder);
        if (card instanceof ViewGroup) {
            // Centering needs a ViewGroup root; a root of any other kind is added as it is.
            styler.centerContent((ViewGroup) card);
        }
        container.removeAllViews();
        container.addView(card);
        reportShow();
        markShown();
        markShownTime(nativeAd);
        AdEventListener listener = getListener();
        if (listener != null) {
            // Unlike the banner, this adapter tells the listener of the show itself.
            listener.onShown();
        }
    }

    private static void setText(View card, int id, String text) {
        View view = card.findViewById(id);
        if (view instanceof TextView && text != null) {
            ((TextView) view).setText(text);
        }
    }

    /** A native ad shows in a container, not on its own. */
    @Override
    public void show() {
        onShowFailed();
    }
}
