package com.bellevo.mulapp.dualspace.account.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.bellevo.mulapp.dualspace.account.base.AppPrefKeys;
import com.bellevo.mulapp.dualspace.account.util.pref.PrefUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import ad.mediation.StatisticsManager;

/**
 * The background service (process ":service"). Each wake-up sends the daily alive report, once a
 * day.
 */
public class SuperBoostService extends Service {

    private static final String EXTRA_PROCESS_TYPE = "process_type";

    /** Starts the service from a process of the given type; a start refused in the background is dropped. */
    public static void wakeService(Context context, String processType) {
        try {
            context.startService(new Intent(context, SuperBoostService.class).putExtra(EXTRA_PROCESS_TYPE, processType));
        } catch (IllegalStateException | SecurityException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        reportAlive();
        return START_STICKY;
    }

    /** Sends today's alive report unless today's has already succeeded. */
    void reportAlive() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String today = format.format(new Date());
        long sent = PrefUtils.getLong(AppPrefKeys.NOTIFY_SUCC_TIMESTAMP, 0);
        if (sent > 0 && today.equals(format.format(new Date(sent)))) {
            return;
        }
        StatisticsManager.getInstance().send(StatisticsManager.ServiceEvents.TYPE, StatisticsManager.ServiceEvents.SERVICE, today, true);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
