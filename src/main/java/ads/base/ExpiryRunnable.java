/*
 * Runnable that BaseAdController posts from refresh; running it calls that controller's
 * notifyExpired.
 */
package ads.base;

// 过期回调 Runnable
class ExpiryRunnable implements Runnable {

    final BaseAdController loader;

    ExpiryRunnable(final BaseAdController baseAdController) {
        this.loader = baseAdController;
    }

    @Override
    public void run() {
        this.loader.notifyExpired();
    }
}
