package app.ads.waterfall;

import ads.base.AdEventForwarder;
import app.mediation.host.AdAdapter;
import app.mediation.host.AdHost;
import app.log.Logger;
import com.bellevo.muladapter.StringDecoder;

import java.util.Iterator;

/**
 * Forwards ad events. When the ad is closed and the iterator has more entries, the owner loads the next entry
 * instead; otherwise the status is updated and the event is forwarded.
 */
class RewardedFallbackListener extends AdEventForwarder {

    final AdWaterfall owner;

    final Iterator iterator;

    RewardedFallbackListener(AdWaterfall parent, String adUnitId, String placementId, String adType,
            String sessionId, AdHost adHost, Iterator iterator) {

        super(adUnitId, placementId, adType, sessionId, adHost);

        this.owner = parent;
        this.iterator = iterator;
    }

    @Override
    public void onShowError(AdAdapter adapter) {

        owner.updateStatus(false, AdWaterfall.LoadOutcome.FILLED);

        super.onShowError(adapter);
    }

    @Override
    public void onClosed(int code) {

        if (iterator.hasNext()) {
            Logger.verboseIfDebug(StringDecoder.decode(""),
                    StringDecoder.decode(""));

            owner.advanceAfter(iterator, owner.adConfig.nextDelayMs());
        } else {

            owner.updateStatus(false, AdWaterfall.LoadOutcome.EXHAUSTED);

            super.onClosed(code);
        }
    }
}
