package app.ads.waterfall;

import java.util.Iterator;

/**
 * Hands the stored iterator back to the owner when run.
 */
class SkipWaterfallTask extends Object implements Runnable {

    final AdEventCallbacks owner;

    final Iterator iterator;

    SkipWaterfallTask(AdEventCallbacks parent, Iterator iterator) {
        super();

        this.owner = parent;
        this.iterator = iterator;
    }

    @Override
    public void run() {

        AdEventCallbacks.access$3000(owner, iterator);
    }
}
