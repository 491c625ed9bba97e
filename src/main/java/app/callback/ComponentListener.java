/*
 * Declares paired callbacks for the create, start, resume, pause and destroy stages, each with a
 * plain and an Intent-carrying variant, plus onReceive and onHandle, which always take an Intent.
 * The interface itself imposes no call order.
 */
package app.callback;

import android.content.Context;
import android.content.Intent;

public interface ComponentListener {

    void onCreate(Context context);

    void onCreateWithIntent(Context context, Intent intent);

    void onStart(Context context);

    void onStartWithIntent(Context context, Intent intent);

    void onResume(Context context);

    void onResumeWithIntent(Context context, Intent intent);

    void onPause(Context context);

    void onPauseWithIntent(Context context, Intent intent);

    void onDestroy(Context context);

    void onDestroyWithIntent(Context context, Intent intent);

    void onReceive(Context context, Intent intent);

    void onHandle(Context context, Intent intent);
}
