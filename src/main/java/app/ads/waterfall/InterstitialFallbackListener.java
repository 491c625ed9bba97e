package app.ads.waterfall;

import ads.base.AdEventForwarder;
import app.mediation.host.AdError2;
import app.mediation.host.AdHost;
import app.log.Logger;
import com.bellevo.muladapter.StringDecoder;

import java.util.Iterator;

/**
 * Forwards ad events. When a load, show or close callback arrives and the iterator has more entries, the owner loads
 * the next entry instead; otherwise the status is updated and the event is forwarded.
 */
class InterstitialFallbackListener extends AdEventForwarder {

    final AdEventCallbacks owner;

    final Iterator iterator;

    InterstitialFallbackListener(AdEventCallbacks parent, String adUnitId, String placementId, String adType,
            String eventName, AdHost adHost, Iterator iterator) {

        super(adUnitId, placementId, adType, eventName, adHost);

        this.owner = parent;

        this.iterator = iterator;
    }

    @Override
    public void onLoadFailed(int error) {

        if (iterator.hasNext()) {
            Logger.verboseIfDebug(StringDecoder.decode(""),
                    StringDecoder.decode(""));

            owner.loadInterstitial(iterator, owner.adConfig.nextDelayMs());
        } else {

            owner.updateStatus(false, AdEventCallbacks.LoadOutcome.EXHAUSTED);

            super.onLoadFailed(error);
        }
    }

    @Override
    public void onShowFailed(int error) {

        if (iterator.hasNext()) {
            Logger.verboseIfDebug(StringDecoder.decode(""),
                    StringDecoder.decode(""));

            owner.loadInterstitial(iterator, owner.adConfig.nextDelayMs());
        } else {

            owner.updateStatus(false, AdEventCallbacks.LoadOutcome.EXHAUSTED);

            super.onShowFailed(error);
        }
    }

    @Override
    public void onClosed(int reason) {

        if (iterator.hasNext()) {
            Logger.verboseIfDebug(StringDecoder.decode(""),
                    StringDecoder.decode(""));
            owner.loadInterstitial(iterator, owner.adConfig.nextDelayMs());
        } else {
            owner.updateStatus(false, AdEventCallbacks.LoadOutcome.EXHAUSTED);

            super.onClosed(reason);
        }
    }

    @Override
    public void onLoadError(AdError2 error) {

        owner.updateStatus(false, AdEventCallbacks.LoadOutcome.FILLED);

        super.onLoadError(error);
    }

    @Override
    public void onShowError(AdError2 error) {

        owner.updateStatus(false, AdEventCallbacks.LoadOutcome.FILLED);

        super.onShowError(error);
    }

    @Override
    public void onRenderError(AdError2 error) {

        owner.updateStatus(false, AdEventCallbacks.LoadOutcome.FILLED);

        super.onRenderError(error);
    }
}
