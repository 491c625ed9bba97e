package app.ads.waterfall;

import ads.base.AdEventForwarder;
import app.mediation.host.AdError2;
import app.mediation.host.AdHost;
import app.log.Logger;
import com.bellevo.muladapter.StringDecoder;

import java.util.Iterator;

/**
 * Forwards ad events and lets the owner load the next entry of the iterator on a show error or on close.
 */
class NativeFallbackListener extends AdEventForwarder {

    final AdEventCallbacks owner;

    final Iterator iterator;

    NativeFallbackListener(AdEventCallbacks parent, String adUnitId, String placementId, String adType,
            String eventName, AdHost adHost, Iterator iterator) {

        super(adUnitId, placementId, adType, eventName, adHost);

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
    public void onShowError(AdError2 error) {

        super.onShowError(error);

        if (owner.isNativeShown()) {
            owner.updateStatus(false, AdEventCallbacks.LoadOutcome.FILLED);
        } else {
            // Otherwise, try the next entry.
            Logger.verboseIfDebug(StringDecoder.decode(""),
                    StringDecoder.decode(""));

            owner.loadNative(iterator, owner.adConfig.nextDelayMs());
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

        if (iterator.hasNext()) {
            Logger.verboseIfDebug(StringDecoder.decode(""),
                    StringDecoder.decode(""));

            owner.loadNative(iterator, owner.adConfig.nextDelayMs());
        } else {
            owner.updateStatus(false, AdEventCallbacks.LoadOutcome.EXHAUSTED);

            super.onClosed(reason);
        }
    }
}
