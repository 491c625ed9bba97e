/*
 * Runnable that calls finish() on the given MSExitActivity when it runs; that activity posts it
 * through its Handler to close itself after a delay.
 */
package com.bellevo.muladapter.act;

class FinishTask implements Runnable {

    final MSExitActivity activity;

    FinishTask(MSExitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();

    }
}
