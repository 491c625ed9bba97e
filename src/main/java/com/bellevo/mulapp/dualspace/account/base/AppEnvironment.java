/*
 * Holds process-wide constants and three values read once when the class first loads: the UI
 * language, an upper-case country code and a channel name. The static block runs the init methods
 * in order against the application instance, so the class must not be touched before that instance
 * exists. The nested interfaces group size, time and directory-name constants, and the directory
 * names are relative paths built under the default name.
 */
package com.bellevo.mulapp.dualspace.account.base;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.bellevo.mulapp.dualspace.account.application.SuperBoostApplication;
import com.bellevo.mulapp.dualspace.account.util.RtlUtils;

import java.io.File;
import java.util.Locale;

import ad.mediation.ChannelInfo;
import ad.mediation.ChannelLoader;

public class AppEnvironment {

    public static final String DEFAULT_NAME = "dualspace";

    public interface SizeConstants {
        long ONE_MB = 1024 * 1024;
    }

    public interface TimeConstants {
        long MILLIS_PER_SECOND = 1000;
        long MILLIS_PER_MINUTE = 60 * MILLIS_PER_SECOND;
        long MILLIS_PER_HOUR = 60 * MILLIS_PER_MINUTE;
        /**
         * Works out to 24 × 60 × 60 × 1000 = 86,400,000 milliseconds.
         */
        long MILLIS_PER_DAY = 24 * MILLIS_PER_HOUR;
    }

    public interface DirNames {
        /**
         * 本地项目的根文件夹
         */
        String ROOT_DIR_NAME = DEFAULT_NAME;
        /**
         * Each subdirectory joins the root name with the platform separator, e.g. dualspace/log on
         * Android.
         */
        String LOG_DIR_NAME = ROOT_DIR_NAME + File.separator + "log";
        String CRASH_DIR_NAME = ROOT_DIR_NAME + File.separator + "crash";
        String APK_DIR_NAME = ROOT_DIR_NAME + File.separator + "apk";
    }

    public static boolean enabled = false;


    /**
     * 用户SIM卡的国家代码
     */
    public static String simCountry;
    /**
     * 系统语言
     */
    public static String language;

    // 须在静态初始化块之前赋值，否则会覆盖读取到的渠道名
    public static String channelName = DEFAULT_NAME;

    static {
        initLanguage();
        initCountry();
        initChannel();
    }

    /**
     * Takes the language code of the current configuration locale and falls back to en when it is
     * empty.
     */
    private static void initLanguage() {
        language = SuperBoostApplication
                .getInstance()
                .getResources()
                .getConfiguration().locale.getLanguage();
        if (TextUtils.isEmpty(language)) {
            language = "en";
        }
    }


    /**
     * Prefers the SIM's country ISO code and falls back to the default locale's country,
     * upper-casing both; if no telephony service is returned, simCountry stays null.
     */
    private static void initCountry() {
        TelephonyManager telephonyManager = (TelephonyManager) SuperBoostApplication.getInstance().

                getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            return;
        }
        simCountry = telephonyManager.getSimCountryIso().toUpperCase();
        simCountry = TextUtils.isEmpty(simCountry) ? Locale.getDefault().getCountry().toUpperCase() : simCountry;
    }

    public static final int DEFAULT_COUNT = 10;


    /**
     * Replaces the default channel name only when a non-null channel is found; any throwable is
     * printed and swallowed so class loading does not fail here.
     */
    private static void initChannel() {
        try {
            ChannelInfo channelInfo = ChannelLoader.getChannelInfo(SuperBoostApplication.getAppContext());
            if (channelInfo != null) {
                String channelName1 = channelInfo.getChannel();
                if (channelName1 != null) {
                    channelName = channelName1;
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }

    }


    public static boolean isFlagEnabled() {
        return RtlUtils.isRtl();
    }


}
