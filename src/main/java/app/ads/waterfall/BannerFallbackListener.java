/*
 * Handles events for one banner attempt in a waterfall. Every event goes to AdEventForwarder, but
 * a show failure, or a render error before any banner is shown, instead makes the owning
 * AdWaterfall try the next entry of the same iterator after adConfig.nextDelayMs(). When no
 * entries remain, the status becomes EXHAUSTED before the failure is forwarded. A completion with
 * no banner shown calls notifyBannerExhausted.
 */
package app.ads.waterfall;

import ads.base.AdEventForwarder;
import app.mediation.host.AdAdapter;
import app.mediation.host.AdHost;
import app.log.Logger;
import com.bellevo.muladapter.StringDecoder;

import java.util.Iterator;

/**
 * Forwards ad events and lets the owner load the next entry of the iterator when showing fails or a render error
 * arrives before a banner was shown.
 */
class BannerFallbackListener extends AdEventForwarder {

    final AdWaterfall owner;

    final Iterator iterator;

    BannerFallbackListener(AdWaterfall parent, String adUnitId, String placementId, String adType,
            String sessionId, AdHost adHost, Iterator iterator) {

        super(adUnitId, placementId, adType, sessionId, adHost);

        this.owner = parent;

        this.iterator = iterator;
    }

    @Override
    public void onShowFailed(int error) {

        // The failure is forwarded only once the iterator is empty, so the caller never sees
        // failures of entries that are followed by another try.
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
    public void onRenderError(AdAdapter adapter) {

        // The forwarder gets the render error first, whichever branch follows.
        super.onRenderError(adapter);

        // If a banner is already on screen, the waterfall ends as FILLED and the shown banner is
        // not replaced by the next entry.
        if (owner.isBannerShown()) {

            owner.updateStatus(false, AdWaterfall.LoadOutcome.FILLED);
        } else {
            // Otherwise, try the next entry.
            Logger.verboseIfDebug(StringDecoder.decode(""),
                    StringDecoder.decode(""));

            owner.advanceAfter(iterator, owner.adConfig.nextDelayMs());
        }
    }

    @Override
    public void onCompleted() {

        super.onCompleted();

        // A completion that leaves no banner shown ends the banner flow through the owner.
        if (!owner.isBannerShown()) {
            owner.notifyBannerExhausted();
        }
    }
}
