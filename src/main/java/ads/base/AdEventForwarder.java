/*
 * Relays ad lifecycle callbacks from the mediation layer to up to three ReportListener targets
 * taken from the AdHost: a secondary listener (getReportListener(false)), a display listener
 * (getReportListener(true)) and a primary listener. Each callback looks the listeners up again and
 * notifies them in the fixed order secondary, display, primary, passing the tag, placement id and
 * ad type captured at construction. Most callbacks notify a listener only when the host reports
 * this placement, type and session as valid; the three callbacks that take an integer code skip
 * that check. The three error callbacks that take an adapter first hand it to a primary listener
 * that is a waterfall impression listener. They then may stop early, depending on host readiness
 * and its state value, and otherwise reset host state before reporting completion.
 */
package ads.base;

import android.text.TextUtils;

import app.preload.TagInfo;
import app.ads.waterfall.AdWaterfall;
import app.callback.ReportListener;
import app.log.Logger;

import app.mediation.host.AdAdapter;
import app.mediation.host.AdEventListener;
import app.mediation.host.AdHost;

import com.bellevo.muladapter.StringDecoder;

/**
 * The fields are set once in the constructor and never reassigned here, so every report from one
 * instance carries the same tag, placement, type and session; everything that changes between
 * callbacks is read from the host.
 */
public class AdEventForwarder implements AdEventListener {
    private String placementId;
    private String adType;
    private String adTag;
    private String sessionId;
    /**
     * May be null; every helper below checks it and falls back to null or false, so with no host
     * no listener is found and nothing is reported.
     */
    private AdHost host;

    /**
     * The parameter order (tag first, then placement, type, session) differs from the field order,
     * so callers must pass the tag first.
     */
    public AdEventForwarder(String adTag, String placementId, String adType, String sessionId, AdHost host) {
        this.placementId = placementId;
        this.adType = adType;
        this.adTag = adTag;
        this.sessionId = sessionId;
        this.host = host;
    }

    /**
     * The callbacks pass true to get the display listener and false to get the secondary listener;
     * without a host both are null.
     */
    private ReportListener getDisplayListener(boolean isOuter) {
        if (host != null) {
            return host.getReportListener(isOuter);
        }
        return null;
    }

    /**
     * Only the three adapter error callbacks read this value, to log it and to compare it when the
     * host is ready.
     */
    private String getStateValue() {
        if (host != null) {
            return host.getStateValue();
        }
        return null;
    }

    /**
     * Null without a host; when present it is always the last listener notified in each callback.
     */
    private ReportListener getPrimaryListener() {
        if (host != null) {
            return host.getPrimaryListener();
        }
        return null;
    }

    /**
     * Kept separate from the display listener even though both come from the same host call, so
     * the notify order stays explicit.
     */
    private ReportListener getSecondaryListener() {
        return getDisplayListener(false);
    }

    private boolean isStateReady() {
        if (host != null) {
            return host.isReady();
        }
        return false;
    }

    /**
     * Validity is decided by the host for this forwarder's placement, type and session; without a
     * host it is false, which suppresses every guarded report.
     */
    private boolean isStateValid() {
        if (host != null) {
            return host.isValid(placementId, adType, sessionId);
        }
        return false;
    }

    /**
     * Called only by the three adapter error callbacks, after their early-return check and before
     * their reports, so a ready host whose state value does not match is left untouched.
     */
    private void resetState() {
        if (host != null) {
            host.reset();
        }
    }


    @Override
    public void onAdEvent() {
        // Listeners are fetched on each callback rather than cached, so a listener replaced on the
        // host takes effect from the next event onward.
        ReportListener primary = getPrimaryListener();
        ReportListener secondary = getSecondaryListener();
        ReportListener display = getDisplayListener(true);
        // isStateValid is queried again before each listener, so if one listener's callback
        // changes host state, the listeners after it in the order see the new result.
        if (secondary != null && isStateValid()) {
            secondary.onEvent(adTag, placementId, adType);
        }
        if (display != null && isStateValid()) {
            display.onEvent(adTag, placementId, adType);
        }
        if (primary != null && isStateValid()) {
            primary.onEvent(adTag, placementId, adType);
        }
    }

    @Override
    public void onLoaded() {
        ReportListener primary = getPrimaryListener();
        ReportListener secondary = getSecondaryListener();
        ReportListener display = getDisplayListener(true);
        // Reported as onStart, the same mapping that onAdOpened and onShown use.
        if (secondary != null && isStateValid()) {
            secondary.onStart(adTag, placementId, adType);
        }
        if (display != null && isStateValid()) {
            display.onStart(adTag, placementId, adType);
        }
        if (primary != null && isStateValid()) {
            primary.onStart(adTag, placementId, adType);
        }
    }

    @Override
    public void onAdStopped() {
        ReportListener primary = getPrimaryListener();
        ReportListener secondary = getSecondaryListener();
        ReportListener display = getDisplayListener(true);
        // onAdStopped, onAdClosed and onAdDismissed all map to onStop with the same arguments.
        if (secondary != null && isStateValid()) {
            secondary.onStop(adTag, placementId, adType);
        }
        if (display != null && isStateValid()) {
            display.onStop(adTag, placementId, adType);
        }
        if (primary != null && isStateValid()) {
            primary.onStop(adTag, placementId, adType);
        }
    }

    /**
     * Reports onStart just as onLoaded and onShown do, so a receiver cannot tell these three
     * events apart.
     */
    @Override
    public void onAdOpened() {
        ReportListener primary = getPrimaryListener();
        ReportListener secondary = getSecondaryListener();
        ReportListener display = getDisplayListener(true);
        if (secondary != null && isStateValid()) {
            secondary.onStart(adTag, placementId, adType);
        }
        if (display != null && isStateValid()) {
            display.onStart(adTag, placementId, adType);
        }
        if (primary != null && isStateValid()) {
            primary.onStart(adTag, placementId, adType);
        }
    }

    /**
     * onAdEvent, onAdAction and onAdInteraction all map to onEvent, so a receiver cannot tell
     * these three apart.
     */
    @Override
    public void onAdAction() {
        ReportListener primary = getPrimaryListener();
        ReportListener secondary = getSecondaryListener();
        ReportListener display = getDisplayListener(true);
        if (secondary != null && isStateValid()) {
            secondary.onEvent(adTag, placementId, adType);
        }
        if (display != null && isStateValid()) {
            display.onEvent(adTag, placementId, adType);
        }
        if (primary != null && isStateValid()) {
            primary.onEvent(adTag, placementId, adType);
        }
    }

    /**
     * Same guarded onStop sequence as onAdStopped and onAdDismissed.
     */
    @Override
    public void onAdClosed() {
        ReportListener primary = getPrimaryListener();
        ReportListener secondary = getSecondaryListener();
        ReportListener display = getDisplayListener(true);
        if (secondary != null && isStateValid()) {
            secondary.onStop(adTag, placementId, adType);
        }
        if (display != null && isStateValid()) {
            display.onStop(adTag, placementId, adType);
        }
        if (primary != null && isStateValid()) {
            primary.onStop(adTag, placementId, adType);
        }
    }

    @Override
    public void onAdFailed() {
        ReportListener primary = getPrimaryListener();
        ReportListener secondary = getSecondaryListener();
        ReportListener display = getDisplayListener(true);
        // Maps to onFailure, unlike the adapter error callbacks, which end in onComplete.
        if (secondary != null && isStateValid()) {
            secondary.onFailure(adTag, placementId, adType);
        }
        if (display != null && isStateValid()) {
            display.onFailure(adTag, placementId, adType);
        }
        if (primary != null && isStateValid()) {
            primary.onFailure(adTag, placementId, adType);
        }
    }

    @Override
    public void onCompleted() {
        ReportListener primary = getPrimaryListener();
        ReportListener secondary = getSecondaryListener();
        ReportListener display = getDisplayListener(true);
        if (secondary != null && isStateValid()) {
            // Maps to onTimeout, the same call onExpired makes.
            secondary.onTimeout(adTag, placementId, adType);
        }
        if (display != null && isStateValid()) {
            display.onTimeout(adTag, placementId, adType);
        }
        if (primary != null && isStateValid()) {
            primary.onTimeout(adTag, placementId, adType);
        }
    }

    /**
     * Identical to onAdAction: a validity-guarded onEvent to each listener present.
     */
    @Override
    public void onAdInteraction() {
        ReportListener primary = getPrimaryListener();
        ReportListener secondary = getSecondaryListener();
        ReportListener display = getDisplayListener(true);
        if (secondary != null && isStateValid()) {
            secondary.onEvent(adTag, placementId, adType);
        }
        if (display != null && isStateValid()) {
            display.onEvent(adTag, placementId, adType);
        }
        if (primary != null && isStateValid()) {
            primary.onEvent(adTag, placementId, adType);
        }
    }

    /**
     * Identical to onAdClosed: a validity-guarded onStop to each listener present.
     */
    @Override
    public void onAdDismissed() {
        ReportListener primary = getPrimaryListener();
        ReportListener secondary = getSecondaryListener();
        ReportListener display = getDisplayListener(true);
        if (secondary != null && isStateValid()) {
            secondary.onStop(adTag, placementId, adType);
        }
        if (display != null && isStateValid()) {
            display.onStop(adTag, placementId, adType);
        }
        if (primary != null && isStateValid()) {
            primary.onStop(adTag, placementId, adType);
        }
    }

    /**
     * The adapter reaches only the impression listener hook; the listeners below receive just the
     * tag, placement and type.
     */
    @Override
    public void onLoadError(AdAdapter adapter) {
        ReportListener primary = getPrimaryListener();
        ReportListener secondary = getSecondaryListener();
        ReportListener display = getDisplayListener(true);
        try {
            // The hook runs before the readiness and validity checks, and even when the method
            // later returns early; any exception it throws is swallowed so the rest of the method
            // still runs.
            if (primary instanceof AdWaterfall.ImpressionListener) {
                ((AdWaterfall.ImpressionListener) primary).onResult(adapter);
            }
        } catch (Exception ignored) {
        }
        String action = getStateValue();
        // Logs the host state value, which is null when there is no host.
        Logger.verbose(StringDecoder.decode(""), StringDecoder.decode("") + action);
        // A ready host only reports for the expected state value
        boolean stateReady = isStateReady();
        // Example: host ready and its state value differs from the decoded constant, so log and
        // return with no reset and no reports. Host not ready, so the value is not compared and
        // the method goes on to reset and report.
        if (stateReady) {
            if (!TextUtils.equals(action, StringDecoder.decode(""))) {
                Logger.verbose(StringDecoder.decode(""), StringDecoder.decode(""));
                return;
            }
        }
        // The reset comes before the validity checks, so each isStateValid below is evaluated
        // against the host's state after the reset.
        resetState();
        if (secondary != null && isStateValid()) {
            secondary.onComplete(adTag, placementId, adType);
        }
        if (display != null && isStateValid()) {
            display.onComplete(adTag, placementId, adType);
        }
        if (primary != null && isStateValid()) {
            primary.onComplete(adTag, placementId, adType);
        }
    }

    @Override
    public void onShowError(AdAdapter adapter) {
        ReportListener primary = getPrimaryListener();
        ReportListener secondary = getSecondaryListener();
        ReportListener display = getDisplayListener(true);
        try {
            // Same flow as onLoadError: impression hook, readiness gate, reset, then onComplete to
            // each valid listener.
            if (primary instanceof AdWaterfall.ImpressionListener) {
                ((AdWaterfall.ImpressionListener) primary).onResult(adapter);
            }
        } catch (Exception ignored) {
        }
        String action = getStateValue();
        Logger.verbose(StringDecoder.decode(""), StringDecoder.decode("") + action);
        boolean stateReady = isStateReady();
        if (stateReady) {
            if (!TextUtils.equals(action, StringDecoder.decode(""))) {
                Logger.verbose(StringDecoder.decode(""), StringDecoder.decode(""));
                return;
            }
        }
        resetState();
        if (secondary != null && isStateValid()) {
            secondary.onComplete(adTag, placementId, adType);
        }
        if (display != null && isStateValid()) {
            display.onComplete(adTag, placementId, adType);
        }
        if (primary != null && isStateValid()) {
            primary.onComplete(adTag, placementId, adType);
        }
    }

    /**
     * Unlike the other callbacks, none of the reports here is gated by isStateValid, so they reach
     * listeners even when the host reports the session invalid.
     */
    @Override
    public void onLoadFailed(int code) {
        ReportListener primary = getPrimaryListener();
        ReportListener secondary = getSecondaryListener();
        ReportListener display = getDisplayListener(true);
        // Code 3 is reported as a cancel, any other code as an error value
        if (secondary != null) {
            // Example: code 3 sends only onCancel; code 2 sends onResume and then onEventValue
            // with 2, in that order, to each listener present.
            if (code == 3) {
                secondary.onCancel(adTag, placementId, adType);
            } else {
                secondary.onResume(adTag, placementId, adType);
                secondary.onEventValue(adTag, placementId, adType, code);
            }
        }
        if (display != null) {
            if (code == 3) {
                display.onCancel(adTag, placementId, adType);
            } else {
                display.onResume(adTag, placementId, adType);
                display.onEventValue(adTag, placementId, adType, code);
            }
        }
        if (primary != null) {
            if (code == 3) {
                primary.onCancel(adTag, placementId, adType);
            } else {
                primary.onResume(adTag, placementId, adType);
                primary.onEventValue(adTag, placementId, adType, code);
            }
        }
    }

    @Override
    public void onShown() {
        ReportListener primary = getPrimaryListener();
        ReportListener secondary = getSecondaryListener();
        ReportListener display = getDisplayListener(true);
        // Another onStart mapping, matching onLoaded and onAdOpened.
        if (secondary != null && isStateValid()) {
            secondary.onStart(adTag, placementId, adType);
        }
        if (display != null && isStateValid()) {
            display.onStart(adTag, placementId, adType);
        }
        if (primary != null && isStateValid()) {
            primary.onStart(adTag, placementId, adType);
        }
    }

    @Override
    public void onRenderError(AdAdapter adapter) {
        ReportListener primary = getPrimaryListener();
        ReportListener secondary = getSecondaryListener();
        ReportListener display = getDisplayListener(true);
        try {
            // Same flow as onLoadError and onShowError, ending in onComplete when the readiness
            // gate lets it through.
            if (primary instanceof AdWaterfall.ImpressionListener) {
                ((AdWaterfall.ImpressionListener) primary).onResult(adapter);
            }
        } catch (Exception ignored) {
        }
        String action = getStateValue();
        Logger.verbose(StringDecoder.decode(""), StringDecoder.decode("") + action);
        boolean stateReady = isStateReady();
        if (stateReady) {
            if (!TextUtils.equals(action, StringDecoder.decode(""))) {
                Logger.verbose(StringDecoder.decode(""), StringDecoder.decode(""));
                return;
            }
        }
        resetState();
        if (secondary != null && isStateValid()) {
            secondary.onComplete(adTag, placementId, adType);
        }
        if (display != null && isStateValid()) {
            display.onComplete(adTag, placementId, adType);
        }
        if (primary != null && isStateValid()) {
            primary.onComplete(adTag, placementId, adType);
        }
    }

    @Override
    public void onClosed(int code) {
        ReportListener primary = getPrimaryListener();
        ReportListener secondary = getSecondaryListener();
        ReportListener display = getDisplayListener(true);
        if (secondary != null) {
            if (code == 3) {
                secondary.onCancel(adTag, placementId, adType);
            } else {
                secondary.onResume(adTag, placementId, adType);
                secondary.onEventValue(adTag, placementId, adType, code);
            }
        }
        if (display != null) {
            if (code == 3) {
                display.onCancel(adTag, placementId, adType);
            } else {
                display.onResume(adTag, placementId, adType);
                display.onEventValue(adTag, placementId, adType, code);
            }
        }
        if (primary != null) {
            if (code == 3) {
                primary.onCancel(adTag, placementId, adType);
            } else {
                primary.onResume(adTag, placementId, adType);
                primary.onEventValue(adTag, placementId, adType, code);
            }
        }
    }

    @Override
    public void onShowFailed(int code) {
        ReportListener primary = getPrimaryListener();
        ReportListener secondary = getSecondaryListener();
        ReportListener display = getDisplayListener(true);
        if (secondary != null) {
            if (code == 3) {
                secondary.onCancel(adTag, placementId, adType);
            } else {
                secondary.onResume(adTag, placementId, adType);
                secondary.onEventValue(adTag, placementId, adType, code);
            }
        }
        if (display != null) {
            if (code == 3) {
                display.onCancel(adTag, placementId, adType);
            } else {
                display.onResume(adTag, placementId, adType);
                display.onEventValue(adTag, placementId, adType, code);
            }
        }
        if (primary != null) {
            if (code == 3) {
                primary.onCancel(adTag, placementId, adType);
            } else {
                primary.onResume(adTag, placementId, adType);
                primary.onEventValue(adTag, placementId, adType, code);
            }
        }
    }

    @Override
    public void onAdDetail(TagInfo tagInfo) {
        ReportListener primary = getPrimaryListener();
        ReportListener secondary = getSecondaryListener();
        ReportListener display = getDisplayListener(true);
        if (secondary != null && isStateValid()) {
            // tagInfo is passed on unchanged to onEventDetail, a null value included.
            secondary.onEventDetail(adTag, placementId, adType, tagInfo);
        }
        if (display != null && isStateValid()) {
            display.onEventDetail(adTag, placementId, adType, tagInfo);
        }
        if (primary != null && isStateValid()) {
            primary.onEventDetail(adTag, placementId, adType, tagInfo);
        }
    }

    @Override
    public void onExpired(AdAdapter adapter) {
        ReportListener primary = getPrimaryListener();
        ReportListener secondary = getSecondaryListener();
        ReportListener display = getDisplayListener(true);
        if (secondary != null && isStateValid()) {
            secondary.onTimeout(adTag, placementId, adType);
        }
        if (display != null && isStateValid()) {
            display.onTimeout(adTag, placementId, adType);
        }
        if (primary != null && isStateValid()) {
            primary.onTimeout(adTag, placementId, adType);
        }
    }
}
