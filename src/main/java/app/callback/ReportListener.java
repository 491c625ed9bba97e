/*
 * Declares callbacks that receive reports keyed by a category, action and label triple, covering
 * plain events and start, stop, pause, resume, failure, cancel, timeout and completion.
 */
package app.callback;

import app.preload.TagInfo;

public interface ReportListener {

    void onEvent(String category, String action, String label);

    /**
     * Same triple as onEvent plus an integer value.
     */
    void onEventValue(String category, String action, String label, int value);

    /**
     * Same triple plus a TagInfo carrying extra detail.
     */
    void onEventDetail(String category, String action, String label, TagInfo tagInfo);

    void onStart(String category, String action, String label);

    void onStop(String category, String action, String label);

    void onPause(String category, String action, String label);

    void onResume(String category, String action, String label);

    void onFailure(String category, String action, String label);

    void onCancel(String category, String action, String label);

    void onTimeout(String category, String action, String label);

    void onComplete(String category, String action, String label);
}
