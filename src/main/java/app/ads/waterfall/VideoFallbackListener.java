package app.ads.waterfall;

import ads.base.AdEventForwarder;
import app.mediation.host.AdAdapter;
import app.mediation.host.AdHost;
import app.log.Logger;
import com.bellevo.muladapter.StringDecoder;

import java.util.Iterator;

/**
 * Forwards ad events. When showing fails and the iterator has more entries, the owner loads the next entry instead;
 * otherwise the status is updated and the event is forwarded.
 */
class VideoFallbackListener extends AdEventForwarder {

    final AdWaterfall owner;

    final Iterator iterator;

    VideoFallbackListener(AdWaterfall parent, String adUnitId, String placementId, String adType, String sessionId,
            AdHost adHost, Iterator iterator) {

        super(adUnitId, placementId, adType, sessionId, adHost);
        this.owner = parent;
        this.iterator = iterator;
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
    public void onRenderError(AdAdapter adapter) {

        owner.updateStatus(false, AdWaterfall.LoadOutcome.FILLED);

        super.onRenderError(adapter);
    }
}
