package app.ads.waterfall;

import java.util.Iterator;

/**
 * Hands the stored iterator back to the owner when run.
 */
class InterstitialAdvanceTask implements Runnable {

    final AdWaterfall owner;

    final Iterator iterator;

    InterstitialAdvanceTask(AdWaterfall parent, Iterator iterator) {
        this.owner = parent;
        this.iterator = iterator;
    }

    @Override
    public void run() {
        owner.advance(iterator);
    }
}
