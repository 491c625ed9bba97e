/*
 * Runnable that captures one slot id and, when run, calls the view's loadAd with it on the running
 * thread.
 */
package ad.cm.view;

/** Loads the ad of the slot. */
class StringPostTask implements Runnable {
    private final BatteryAdView view;
    private final String slotId;

    StringPostTask(BatteryAdView view, String slotId) {
        this.view = view;
        this.slotId = slotId;
    }

    @Override
    public void run() {
        view.loadAd(slotId);
    }
}
