package app.ads.waterfall;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import app.log.Logger;
import com.bellevo.muladapter.StringDecoder;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Tracks whether any Activity from this application is currently started by counting
 * {@link #onActivityStarted(Activity)} and {@link #onActivityStopped(Activity)} calls.
 *
 * Usage:
 * <pre>
 *   ForegroundTracker tracker = ForegroundTracker.getInstance(appContext);
 *   tracker.registerCallbacks();
 *   // ... later:
 *   if (tracker.isInForeground()) { ... }
 * </pre>
 */
public class ForegroundTracker implements Application.ActivityLifecycleCallbacks {

    private Context appContext;

    private AtomicInteger startedCount = new AtomicInteger(0);

    private static ForegroundTracker instance;

    private ForegroundTracker(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext();
        }
    }

    public static ForegroundTracker getInstance(Context context) {
        synchronized (ForegroundTracker.class) {
            if (instance == null) {
                createInstance(context);
            }
        }

        return instance;
    }

    private static void createInstance(Context context) {
        synchronized (ForegroundTracker.class) {
            if (instance == null) {
                instance = new ForegroundTracker(context);
            }
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (startedCount != null) {
            startedCount.incrementAndGet();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedCount != null) {
            startedCount.decrementAndGet();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // No-op.
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // No-op.
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // No-op.
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // No-op.
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // No-op.
    }

    /**
     * Registers this tracker as activity lifecycle callbacks if the application context is an {@link Application}.
     * Errors are logged.
     */
    public void registerCallbacks() {
        try {
            if (appContext instanceof Application) {
                ((Application) appContext).registerActivityLifecycleCallbacks(this);
            }
        } catch (Exception | Error e) {
            Logger.error(StringDecoder.decode(""),
                    StringDecoder.decode("") + e);
        }
    }

    /**
     * Returns true if at least one Activity in this application is currently in the started (visible) state.
     */
    public boolean isInForeground() {
        return startedCount != null && startedCount.get() > 0;
    }
}
