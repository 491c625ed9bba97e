package app.ads.waterfall;

import app.log.Logger;
import com.earch.sunny.StringDecoder;

/**
 * Reports a failure to the owner's listener, if one is set.
 */
class ReportFailureTask extends Object implements Runnable {

    final AdEventCallbacks owner;

    ReportFailureTask(AdEventCallbacks listener) {
        super();

        this.owner = listener;
    }

    @Override
    public void run() {

        if (owner.listener != null) {
            Logger.verbose(StringDecoder.decrypt(""),
                    StringDecoder.decrypt("") + owner.adConfig.getAdUnitId() +
                            StringDecoder.decrypt("") + owner.getPlacementId() +
                            StringDecoder.decrypt("") + owner.getAdType());

            owner.cancelPending();

            owner.listener.onFailure(owner.adConfig.getAdUnitId(), owner.getPlacementId(), owner.getAdType());
        }
    }
}
