/*
 * Moves work between the main thread and background threads. Main-thread work goes through one
 * shared Handler on the main Looper; background work goes to AsyncTask's THREAD_POOL_EXECUTOR on
 * API 11 and above, or to a lazily built single-thread pool on older releases. executeWithCallback
 * joins the two, running a Callable in the background and posting its result back to the main
 * thread.
 */
package com.bellevo.mulapp.framework.utils;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import ad.mediation.ResultCallback;

public class ThreadUtil {

    public static Looper mainLooper = Looper.getMainLooper();

    /**
     * runDelayed, runOnUiThread and cancelRunnable share this handler, so cancelRunnable can only
     * remove posts made through it.
     */
    public static Handler mainHandler = new Handler(mainLooper);

    private static ExecutorService executor = null;

    @SuppressLint("NewApi")
    public static ExecutorService getExecutor() {
        // On older releases the pool has one worker and an unbounded queue, so tasks run one at a
        // time in submission order.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            return (ExecutorService) AsyncTask.THREAD_POOL_EXECUTOR;
        } else {
            if (executor == null) {
                executor = new ThreadPoolExecutor(1, 1, 60,
                        TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
            }
            return executor;
        }
    }

    public static void runDelayed(Runnable r, long delayMillis) {
        mainHandler.postDelayed(r, delayMillis);
    }

    public static void runOnUiThread(Runnable action) {
        // On the main thread the action finishes before this method returns; from any other thread
        // it is queued and runs later.
        boolean isOnMainThread = Thread.currentThread() == mainLooper.getThread();
        if (isOnMainThread) {
            action.run();
        } else {
            mainHandler.post(action);
        }
    }

    @SuppressLint("NewApi")
    public static void runInBackground(Runnable runnable) {
        getExecutor().execute(runnable);
    }

    public static void runAsync(Runnable runnable, boolean newThread) {
        if (newThread) {
            // Each call with newThread set starts a separate unpooled thread, with no limit on how
            // many exist at once.
            Thread thread = new Thread(runnable);
            thread.start();
        } else {
            runInBackground(runnable);
        }
    }

    public static <T> void executeWithCallback(final Callable<T> callable, final ResultCallback<T, Void> callback) {
        runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    final T result = callable.call();
                    // The callback always runs on the main thread, and a null result is passed
                    // through unchanged.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(result);
                        }
                    });
                } catch (Throwable e) {
                    e.printStackTrace();
                    // If the Callable throws, the callback is never called, and the error is
                    // printed and rethrown wrapped on the pool thread.
                    throw new RuntimeException(e);
                }
            }
        });
    }

    public static void cancelRunnable(Runnable runnable) {
        // Removes only pending, not yet started posts of this same Runnable instance from the
        // shared handler.
        mainHandler.removeCallbacks(runnable);
    }
}
