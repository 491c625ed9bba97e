package com.bellevo.mulapp.dualspace.account.report;

import android.content.Intent;
import android.text.TextUtils;

import com.bellevo.mulapp.dualspace.account.base.AppPrefKeys;
import com.bellevo.mulapp.dualspace.account.util.pref.PrefUtils;

import ad.mediation.StatisticsManager;

/**
 * Sends the app-open report, and again the install and update reports that did not get through.
 */
public class ReportScheduler {

    private static final ReportScheduler INSTANCE = new ReportScheduler();

    public static ReportScheduler getInstance() {
        return INSTANCE;
    }

    public void onAppOpened(Intent intent) {
        String from = intent == null ? null : intent.getStringExtra("main_from");
        StatisticsManager.getInstance().send(StatisticsManager.AppEvents.TYPE, StatisticsManager.AppEvents.APP_OPEN,
                TextUtils.isEmpty(from) ? "main_from_launcher" : from, false);
        resendIfFailed(AppPrefKeys.CACHE_REPORT_NEW_INSTALL, StatisticsManager.AppEvents.APP_NEW_INSTALL);
        resendIfFailed(AppPrefKeys.CACHE_REPORT_UPDATE, StatisticsManager.AppEvents.APP_UPDATE);
    }

    private void resendIfFailed(String key, String action) {
        if (!PrefUtils.getBoolean(key, true)) {
            StatisticsManager.getInstance().send(StatisticsManager.AppEvents.TYPE, action, true);
        }
    }
}
