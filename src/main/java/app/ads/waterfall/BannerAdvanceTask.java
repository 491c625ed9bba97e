package app.ads.waterfall;

import java.util.Iterator;

/**
 * Hands the stored iterator back to the owner when run.
 */
class BannerAdvanceTask implements Runnable {

    final AdWaterfall owner;

    final Iterator iterator;

    BannerAdvanceTask(AdWaterfall parent, Iterator iterator) {
        this.owner = parent;
        this.iterator = iterator;
    }

    @Override
    public void run() {
        owner.advance(iterator);
    }
}
