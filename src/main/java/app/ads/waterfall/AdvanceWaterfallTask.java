package app.ads.waterfall;

import java.util.Iterator;

/**
 * Lets the owner advance with the stored iterator when run.
 */
class AdvanceWaterfallTask extends Object implements Runnable {

    final AdEventCallbacks owner;

    final Iterator iterator;

    AdvanceWaterfallTask(AdEventCallbacks parent, Iterator iterator) {
        super();

        this.owner = parent;
        this.iterator = iterator;
    }

    @Override
    public void run() {

        owner.advance(iterator);
    }
}
