/*
 * Declares the callbacks through which an adapter reports fills, failures, expiry and user-facing
 * ad events to its host. onAdDetail hands over a TagInfo that names the placement tag and what
 * happened.
 */
package app.mediation.host;

import app.preload.TagInfo;

/**
 * An adapter's events. Each format reports through one family: a fill (adapter) and a failure
 * (code): onLoadError and onLoadFailed (app open, interstitial), onShowError and onClosed (native,
 * rewarded), onRenderError and onShowFailed (banner, video).
 */
public interface AdEventListener {
    void onLoadError(AdAdapter adapter);

    void onShowError(AdAdapter adapter);

    void onRenderError(AdAdapter adapter);

    void onLoadFailed(int code);

    void onClosed(int code);

    void onShowFailed(int code);

    /** The adapter's ad is no longer fresh. */
    void onExpired(AdAdapter adapter);

    void onAdEvent();

    void onLoaded();

    void onAdStopped();

    void onAdOpened();

    void onAdAction();

    void onAdClosed();

    void onAdFailed();

    void onCompleted();

    void onAdInteraction();

    void onAdDismissed();

    void onShown();

    void onAdDetail(TagInfo tagInfo);
}
