/*
 * Handles events for one native ad attempt. Both onLoaded and onShown forward first and then, if
 * the owner reports no native ad shown, call notifyNativeExhausted. A show error advances the
 * shared iterator through the owner unless a native ad is already shown, in which case the
 * waterfall ends as FILLED. A close advances while entries remain, and is forwarded with status
 * EXHAUSTED otherwise.
 */
package app.ads.waterfall;

import ads.base.AdEventForwarder;
import app.mediation.host.AdAdapter;
import app.mediation.host.AdHost;
import app.log.Logger;
import com.bellevo.muladapter.StringDecoder;

import java.util.Iterator;

/**
 * Forwards ad events and lets the owner load the next entry of the iterator on a show error or on close.
 */
class NativeFallbackListener extends AdEventForwarder {

    final AdWaterfall owner;

    final Iterator iterator;

    NativeFallbackListener(AdWaterfall parent, String adUnitId, String placementId, String adType,
            String sessionId, AdHost adHost, Iterator iterator) {

        super(adUnitId, placementId, adType, sessionId, adHost);

        this.owner = parent;
        this.iterator = iterator;
    }

    @Override
    public void onShown() {

        super.onShown();

        if (!owner.isNativeShown()) {
            owner.notifyNativeExhausted();
        }
    }

    @Override
    public void onShowError(AdAdapter adapter) {

        // The error is forwarded before isNativeShown decides whether to advance.
        super.onShowError(adapter);

        if (owner.isNativeShown()) {
            owner.updateStatus(false, AdWaterfall.LoadOutcome.FILLED);
        } else {
            // Otherwise, try the next entry.
            Logger.verboseIfDebug(StringDecoder.decode(""),
                    StringDecoder.decode(""));

            // Unlike onClosed, this branch does not check iterator.hasNext() before advancing.
            owner.advanceAfter(iterator, owner.adConfig.nextDelayMs());
        }
    }

    @Override
    public void onLoaded() {

        super.onLoaded();

        if (!owner.isNativeShown()) {
            owner.notifyNativeExhausted();
        }
    }

    @Override
    public void onClosed(int reason) {

        // Only the close of the last entry is forwarded.
        if (iterator.hasNext()) {
            Logger.verboseIfDebug(StringDecoder.decode(""),
                    StringDecoder.decode(""));

            owner.advanceAfter(iterator, owner.adConfig.nextDelayMs());
        } else {
            owner.updateStatus(false, AdWaterfall.LoadOutcome.EXHAUSTED);

            super.onClosed(reason);
        }
    }
}
