/*
 * Declares the host side that adapters call back into. The host supplies event listeners and
 * report listeners, the current activity and the source id, learns of timeouts, and checks whether
 * a callback still matches the current request.
 */
package app.mediation.host;

import android.app.Activity;

import app.callback.ReportListener;

/**
 * The slot state that adapters and their event forwarders report to.
 */
public interface AdHost {
    AdEventListener getListener(AdAdapter adapter);

    void onTimedOut(AdAdapter adapter);

    Activity getActivity();

    String getSourceId();

    ReportListener getReportListener(boolean outer);

    ReportListener getPrimaryListener();

    String getStateValue();

    boolean isReady();

    /** Whether a callback of this placement, type and session still belongs to the slot's current request. */
    boolean isValid(String placementId, String adType, String sessionId);

    void reset();
}
