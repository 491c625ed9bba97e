/*
 * On each timer run, this TimerTask posts the view's finishRunnable to the view's handler, so that
 * runnable executes on the handler's thread instead of the Timer's background thread.
 */
package ad.cm.view;

import java.util.TimerTask;

/** Each tick, asks the main thread to refresh the charging screen. */
class PostTimerTask extends TimerTask {
    private final BatteryAdView view;

    PostTimerTask(BatteryAdView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.handler.post(view.finishRunnable);
    }
}
