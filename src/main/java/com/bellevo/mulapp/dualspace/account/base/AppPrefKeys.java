/*
 * Names the keys of one preference file that holds install, update and report-cache data, and
 * reads the install and update times from it through PrefUtils.
 */
package com.bellevo.mulapp.dualspace.account.base;

import java.util.concurrent.TimeUnit;

import com.bellevo.mulapp.dualspace.account.util.pref.PrefUtils;

/**
 * 应用内部的数据存储key
 *
 */
public class AppPrefKeys {
    public static final String NOTIFY_SUCC_TIMESTAMP = "sp_report_daily_notify_succ_timestamp";
    public static final String NOTIFY_FAILED_TIMESTAMP = "sp_report_daily_notify_failed_timestamp";
    public static final String CACHE_REPORT_PREFIX = "sp_cache_report_prefix_";
    /**
     * Cache keys share one prefix, so CACHE_REPORT_OPEN becomes sp_cache_report_prefix_app_open.
     */
    public static final String CACHE_REPORT_NEW_INSTALL = CACHE_REPORT_PREFIX + "app_new_install";
    public static final String CACHE_REPORT_UPDATE = CACHE_REPORT_PREFIX + "app_update";
    public static final String CACHE_REPORT_OPEN = CACHE_REPORT_PREFIX + "app_open";
    public static final String APP_FILE = "sp_app_file";
    public static final String APP_NEW_INSTALL = "sp_app_new_install";
    public static final String APP_UPDATE = "sp_app_update";
    public static final String APP_INSTALL_TIME = "sp_app_install_time";
    public static final String APP_LAST_UPDATE_TIME = "sp_app_last_update_time";
    public static final String FROM_SHORTCUT = "from_shortcut";


    //判断安装时间是否在24小时以内
    public static boolean isRecentlyInstalled() {
        // With no stored install time the default 0 makes the difference the whole epoch time, so
        // the result is false.
        return System.currentTimeMillis() - PrefUtils.getLong(APP_INSTALL_TIME, 0L, APP_FILE)
                < TimeUnit.HOURS.toMillis(24L);
    }

    public static long getInstallTime() {
        return PrefUtils.getLong(APP_INSTALL_TIME, 0L, APP_FILE);
    }

    public static boolean isUpdated() {
        // Any positive stored last-update time counts as updated; the missing-value default of 0
        // does not.
        return PrefUtils.getLong(APP_LAST_UPDATE_TIME, 0L, APP_FILE) > 0L;
    }

}
