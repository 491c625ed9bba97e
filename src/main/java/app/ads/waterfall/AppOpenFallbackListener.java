package app.ads.waterfall;

import ads.base.AdEventForwarder;
import app.mediation.host.AdAdapter;
import app.mediation.host.AdHost;
import app.log.Logger;
import com.bellevo.muladapter.StringDecoder;

import java.util.Iterator;

/**
 * Forwards ad events. When loading fails and the iterator has more entries, the owner loads the next entry instead;
 * otherwise the status is updated and the event is forwarded.
 */
class AppOpenFallbackListener extends AdEventForwarder {

    final AdWaterfall owner;

    final Iterator iterator;

    AppOpenFallbackListener(AdWaterfall parent, String adUnitId, String placementId, String adType,
            String sessionId, AdHost adHost, Iterator iterator) {

        super(adUnitId, placementId, adType, sessionId, adHost);

        this.owner = parent;

        this.iterator = iterator;
    }

    @Override
    public void onLoadError(AdAdapter adapter) {

        owner.updateStatus(false, AdWaterfall.LoadOutcome.FILLED);

        super.onLoadError(adapter);
    }

    @Override
    public void onLoadFailed(int reason) {

        if (iterator.hasNext()) {
            Logger.verboseIfDebug(StringDecoder.decode(""),
                    StringDecoder.decode(""));

            owner.advanceAfter(iterator, owner.adConfig.nextDelayMs());
        } else {

            // No more entries remain.
            owner.updateStatus(false, AdWaterfall.LoadOutcome.EXHAUSTED);

            super.onLoadFailed(reason);
        }
    }
}
