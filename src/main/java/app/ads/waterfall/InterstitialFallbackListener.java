/*
 * Handles events for one interstitial attempt. A load failure, show failure or close makes the
 * owning AdWaterfall load the next entry of the shared iterator after adConfig.nextDelayMs(),
 * while entries remain. When the last entry fails or closes, the status becomes EXHAUSTED and the
 * event is forwarded. The adapter-carrying error callbacks never advance: they set the status
 * FILLED and forward.
 */
package app.ads.waterfall;

import ads.base.AdEventForwarder;
import app.mediation.host.AdAdapter;
import app.mediation.host.AdHost;
import app.log.Logger;
import com.bellevo.muladapter.StringDecoder;

import java.util.Iterator;

/**
 * Forwards ad events. When a load, show or close callback arrives and the iterator has more entries, the owner loads
 * the next entry instead; otherwise the status is updated and the event is forwarded.
 */
class InterstitialFallbackListener extends AdEventForwarder {

    final AdWaterfall owner;

    final Iterator iterator;

    InterstitialFallbackListener(AdWaterfall parent, String adUnitId, String placementId, String adType,
            String sessionId, AdHost adHost, Iterator iterator) {

        super(adUnitId, placementId, adType, sessionId, adHost);

        this.owner = parent;

        this.iterator = iterator;
    }

    @Override
    public void onLoadFailed(int error) {

        // While entries remain, the failure is absorbed and not forwarded. For example, with two
        // entries, the first failure advances and only the second is reported.
        if (iterator.hasNext()) {
            Logger.verboseIfDebug(StringDecoder.decode(""),
                    StringDecoder.decode(""));

            owner.advanceAfter(iterator, owner.adConfig.nextDelayMs());
        } else {

            owner.updateStatus(false, AdWaterfall.LoadOutcome.EXHAUSTED);

            super.onLoadFailed(error);
        }
    }

    @Override
    public void onShowFailed(int error) {

        if (iterator.hasNext()) {
            Logger.verboseIfDebug(StringDecoder.decode(""),
                    StringDecoder.decode(""));

            owner.advanceAfter(iterator, owner.adConfig.nextDelayMs());
        } else {

            owner.updateStatus(false, AdWaterfall.LoadOutcome.EXHAUSTED);

            super.onShowFailed(error);
        }
    }

    @Override
    public void onClosed(int reason) {

        // A close also advances, so each closed interstitial leads to the next entry being loaded.
        // Only the close of the last entry reaches the forwarder.
        if (iterator.hasNext()) {
            Logger.verboseIfDebug(StringDecoder.decode(""),
                    StringDecoder.decode(""));
            owner.advanceAfter(iterator, owner.adConfig.nextDelayMs());
        } else {
            owner.updateStatus(false, AdWaterfall.LoadOutcome.EXHAUSTED);

            super.onClosed(reason);
        }
    }

    @Override
    public void onLoadError(AdAdapter adapter) {

        // This differs from onLoadFailed: no next entry is tried, whatever the iterator still
        // holds.
        owner.updateStatus(false, AdWaterfall.LoadOutcome.FILLED);

        super.onLoadError(adapter);
    }

    @Override
    public void onShowError(AdAdapter adapter) {

        // The status is set before forwarding, so anything reacting to the forwarded error already
        // sees FILLED.
        owner.updateStatus(false, AdWaterfall.LoadOutcome.FILLED);

        super.onShowError(adapter);
    }

    @Override
    public void onRenderError(AdAdapter adapter) {

        owner.updateStatus(false, AdWaterfall.LoadOutcome.FILLED);

        super.onRenderError(adapter);
    }
}
