package app.ads.waterfall;

import ads.base.AdEventForwarder;
import app.mediation.host.AdError2;
import app.mediation.host.AdHost;
import app.log.Logger;
import com.bellevo.muladapter.StringDecoder;

import java.util.Iterator;

/**
 * Forwards ad events. When the ad is closed and the iterator has more entries, the owner loads the next entry
 * instead; otherwise the status is updated and the event is forwarded.
 */
class RewardedFallbackListener extends AdEventForwarder {

    final AdEventCallbacks owner;

    final Iterator iterator;

    RewardedFallbackListener(AdEventCallbacks parent, String adUnitId, String placementId, String adType,
            String eventName, AdHost adHost, Iterator iterator) {

        super(adUnitId, placementId, adType, eventName, adHost);

        this.owner = parent;
        this.iterator = iterator;
    }

    @Override
    public void onShowError(AdError2 error) {

        owner.updateStatus(false, AdEventCallbacks.LoadOutcome.FILLED);

        super.onShowError(error);
    }

    @Override
    public void onClosed(int code) {

        if (iterator.hasNext()) {
            Logger.verboseIfDebug(StringDecoder.decode(""),
                    StringDecoder.decode(""));

            owner.loadRewarded(iterator, owner.adConfig.nextDelayMs());
        } else {

            owner.updateStatus(false, AdEventCallbacks.LoadOutcome.EXHAUSTED);

            super.onClosed(code);
        }
    }
}
