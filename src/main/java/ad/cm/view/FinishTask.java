/*
 * Runnable that finishes the activity held by its BatteryAdView; it keeps the view, so
 * view.activity is read when it runs.
 */
package ad.cm.view;

/** Closes the charging screen. */
class FinishTask implements Runnable {
    private final BatteryAdView view;

    FinishTask(BatteryAdView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.activity.finish();
    }
}
