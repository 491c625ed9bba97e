/*
 * Implements every ReportListener callback as an empty body, so an instance can stand wherever a
 * listener is required and all reports sent to it are silently dropped.
 */
package app.callback;

import app.preload.TagInfo;

/**
 * Holds no state, so one instance can be shared freely between callers.
 */
public class EmptyReportListener implements ReportListener {

    @Override
    public void onEvent(String category, String action, String label) {

    }

    @Override
    public void onEventValue(String category, String action, String label, int value) {

    }

    /**
     * The TagInfo argument is ignored like the strings, so a null here has no effect.
     */
    @Override
    public void onEventDetail(String category, String action, String label, TagInfo tagInfo) {

    }

    @Override
    public void onStart(String category, String action, String label) {

    }

    @Override
    public void onStop(String category, String action, String label) {

    }

    @Override
    public void onPause(String category, String action, String label) {

    }

    @Override
    public void onResume(String category, String action, String label) {

    }

    @Override
    public void onFailure(String category, String action, String label) {

    }

    @Override
    public void onCancel(String category, String action, String label) {

    }

    @Override
    public void onTimeout(String category, String action, String label) {

    }

    @Override
    public void onComplete(String category, String action, String label) {

    }
}
