package app.ads.waterfall;

import java.util.Iterator;

/**
 * Lets the owner advance with the stored iterator when run.
 */
class AdvanceWaterfallTask implements Runnable {

    final AdWaterfall owner;

    final Iterator iterator;

    AdvanceWaterfallTask(AdWaterfall parent, Iterator iterator) {
        this.owner = parent;
        this.iterator = iterator;
    }

    @Override
    public void run() {
        owner.advance(iterator);
    }
}
