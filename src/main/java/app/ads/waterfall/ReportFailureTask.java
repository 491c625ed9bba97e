/*
 * Reports a waterfall failure to the owner's listener, passing the ad unit id, placement id and ad
 * type.
 */
package app.ads.waterfall;

import app.log.Logger;
import com.bellevo.muladapter.StringDecoder;

/**
 * Reports a failure to the owner's listener, if one is set.
 */
class ReportFailureTask implements Runnable {

    final AdWaterfall owner;

    ReportFailureTask(AdWaterfall listener) {
        this.owner = listener;
    }

    @Override
    public void run() {
        // With no listener set, the task does nothing, and pending work is not cancelled either.
        if (owner.listener != null) {
            Logger.verbose(StringDecoder.decode(""),
                    StringDecoder.decode("") + owner.adConfig.getAdUnitId() +
                            StringDecoder.decode("") + owner.getPlacementId() +
                            StringDecoder.decode("") + owner.getAdType());

            // Pending work is cancelled before onFailure runs, so the listener is called after
            // cancellation.
            owner.cancelPending();

            owner.listener.onFailure(owner.adConfig.getAdUnitId(), owner.getPlacementId(), owner.getAdType());
        }
    }
}
