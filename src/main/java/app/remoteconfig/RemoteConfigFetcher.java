/*
 * Downloads the remote config as one JSON object on a background thread and hands it to
 * ConfigStore.replace. scheduleFetch guards each start with the fetching flag and the lastFetch
 * time. fetch clears the flag when it ends, and both take the same lock.
 */
package app.remoteconfig;

import android.content.Context;

import org.json.JSONObject;

import ad.mediation.HttpEngine;
import ad.mediation.HttpRequest;
import ad.mediation.HttpResponse;
import app.log.Logger;

/**
 * Fetches the remote string config into the ConfigStore, at most once an hour.
 */
public class RemoteConfigFetcher {

    static final String CONFIG_URL = "https://config.example/remote_config";
    private static final long MIN_INTERVAL_MS = 60 * 60 * 1000L;
    private static RemoteConfigFetcher instance;

    private final Context context;
    private long lastFetch;
    private boolean fetching;

    private RemoteConfigFetcher(Context context) {
        this.context = context;
    }

    public static synchronized RemoteConfigFetcher getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new RemoteConfigFetcher(context.getApplicationContext());
        }
        return instance;
    }

    /** Starts a fetch in the background unless one ran within the hour or is running. */
    public synchronized void scheduleFetch() {
        long now = System.currentTimeMillis();
        // lastFetch is 0 before the first run, so the first call always passes. After a start at
        // time t, a call at t plus 30 minutes returns, and one at t plus 61 minutes starts.
        if (fetching || (lastFetch > 0 && now - lastFetch < MIN_INTERVAL_MS)) {
            return;
        }
        fetching = true;
        // Recorded at the start, so a fetch that fails still blocks the next one for an hour.
        lastFetch = now;
        new Thread(new Runnable() {
            @Override
            public void run() {
                fetch();
            }
        }).start();
    }

    void fetch() {
        try {
            HttpResponse response = new HttpEngine().newCall(new HttpRequest.Builder().url(CONFIG_URL).build()).execute();
            if (response.isSuccessful()) {
                // A non-success response, or a body that is not a JSON object, leaves the stored
                // values untouched.
                ConfigStore.getInstance(context).replace(new JSONObject(response.body().string()));
            }
        } catch (Exception e) {
            Logger.error("RemoteConfig", "fetch failed: " + e);
        } finally {
            synchronized (this) {
                fetching = false;
            }
        }
    }
}
