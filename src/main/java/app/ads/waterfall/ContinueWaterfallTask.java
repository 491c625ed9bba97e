package app.ads.waterfall;

import java.util.Iterator;

/**
 * Hands the stored iterator back to the owner when run.
 */
class ContinueWaterfallTask extends Object implements Runnable {

    final AdEventCallbacks owner;

    final Iterator iterator;

    ContinueWaterfallTask(AdEventCallbacks parent, Iterator iterator) {
        super();

        this.owner = parent;
        this.iterator = iterator;
    }

    @Override
    public void run() {

        AdEventCallbacks.access$3100(owner, iterator);
    }
}
