/*
 * Runnable that calls the view's updateProgress on whichever thread runs it; it holds no state
 * besides the view.
 */
package ad.cm.view;

/** Refreshes the charging screen's battery state. */
class RunTask implements Runnable {
    private final BatteryAdView view;

    RunTask(BatteryAdView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.updateProgress();
    }
}
