package app.ads.waterfall;

import ads.base.AdEventForwarder;
import app.mediation.host.AdError2;
import app.mediation.host.AdHost;
import app.log.Logger;
import com.bellevo.muladapter.StringDecoder;

import java.util.Iterator;

/**
 * Forwards ad events. When loading fails and the iterator has more entries, the owner loads the next entry instead;
 * otherwise the status is updated and the event is forwarded.
 */
class AppOpenFallbackListener extends AdEventForwarder {

    final AdEventCallbacks owner;

    final Iterator iterator;

    AppOpenFallbackListener(AdEventCallbacks parent, String adUnitId, String placementId, String adType,
            String eventName, AdHost adHost, Iterator iterator) {

        super(adUnitId, placementId, adType, eventName, adHost);

        this.owner = parent;

        this.iterator = iterator;
    }

    @Override
    public void onLoadError(AdError2 error) {

        owner.updateStatus(false, AdEventCallbacks.LoadOutcome.FILLED);

        super.onLoadError(error);
    }

    @Override
    public void onLoadFailed(int reason) {

        if (iterator.hasNext()) {
            Logger.verboseIfDebug(StringDecoder.decode(""),
                    StringDecoder.decode(""));

            AdEventCallbacks.access$2300(owner, iterator, owner.adConfig.nextDelayMs());
        } else {

            // No more entries remain.
            owner.updateStatus(false, AdEventCallbacks.LoadOutcome.EXHAUSTED);

            super.onLoadFailed(reason);
        }
    }
}
