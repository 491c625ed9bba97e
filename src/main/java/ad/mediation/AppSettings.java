/*
 * Keeps app-wide settings, counters and timestamps as key/value pairs through PrefUtils. Most
 * static accessors pair one private key constant with a put or get call, so a value written by a
 * setter is read back by the matching getter under the same key. Getters either hard-code the
 * value returned when nothing is stored or take it from the caller as defValue, as the source,
 * interval and enable families do. A few keys are built at call time from a fixed prefix or suffix
 * plus a caller string, giving one entry per package or source name. One field, adFlag, lives only
 * in memory rather than in PrefUtils.
 */
package ad.mediation;

import com.bellevo.mulapp.dualspace.account.util.pref.PrefUtils;

import java.util.HashMap;

public class AppSettings {
    /**
     * The source, interval and enable keys come in parallel sets sharing the prefixes main,
     * resume, shortcut, vapp splash and bg screen on. Every getter for these sets takes the
     * caller's default instead of fixing one here.
     */
    private static final String mainBannerSourceKey = "key_main_banner_source";
    private static final String mainInsertAdIntervalKey = "key_main_insertad_interval";
    private static final String resumeInsertAdIntervalKey = "key_resume_insertad_interval";
    private static final String shortcutInsertAdIntervalKey = "key_shortcut_insertad_interval";
    private static final String vappSplashInsertAdIntervalKey = "key_vapp_splash_insertad_interval";
    private static final String bgScreenOnInsertAdIntervalKey = "key_bg_screen_on_insertad_interval";

    private static final String mainInsertAdEnableKey = "key_main_insertad_enable";
    private static final String resumeInsertAdEnableKey = "key_resume_insertad_enable";
    private static final String vappSplashInsertAdEnableKey = "key_vapp_splash_insertad_enable";
    private static final String bgScreenOnInsertAdEnableKey = "key_bg_screen_on_insertad_enable";
    private static final String shortcutInsertAdEnableKey = "key_shortcut_insertad_enable";
    private static final String mainBannerEnableKey = "key_main_banner_enable";


    /**
     * Both new-user values are stored as int. Their getters also take the caller's default, so no
     * value is implied until a setter runs.
     */
    private static final String newUserAdAvoidTimeKey = "key_new_user_ad_avoid_time";
    private static final String bgInsertAvoidNewUserTimeKey = "key_bg_insert_avoid_newuser_time";
    /**
     * This interval and timestamp pair is separate from the per-prefix interval and time keys.
     * Writing one set never changes the other.
     */
    private static final String  insertAdIntervalKey = "key_insert_ad_interval";
    private static final String  insertAdTimeKey="key_insert_ad_time";



    private static final String experiencedDualKey = "key_experienced_dual";
    private static final String fiveStarIntervalDayKey = "key_five_star_interval_day";
    private static final String fiveStartSubmitKey = "key_five_start_sumbit";
    private static final String isVipNotAdKey = "key_is_vip_not_ad";
    private static final String mainAdShowTagKey = "key_main_ad_show_tag";
    private static final String httpReqCacheTimeKey = "key_http_req_cache_time";
    private static final String lastHttpReqTimeKey = "key_last_http_req_time";
    private static final String shareOpenAppNumKey = "key_share_open_app_num";
    private static final String shareOpenIntervalTimeKey = "key_share_open_interval_time";
    private static final String shareOpenLastTimeKey = "key_share_open_last_time";

    /**
     * This constant is public, unlike the private keys above, so it can be reached from outside
     * this class.
     */
    public static final String lockConfigFileName = "lock_config";
    private static final String enterAppCountShareKey = "key_enter_app_count_share";

    private static final String shareDialogShowKey = "key_share_dialog_show";

    private static final String appCurrentVersionKey = "key_app_current_version";
    /**
     * This flag lives in a static field only and is never written to PrefUtils. It therefore reads
     * false again each time the class is loaded, whatever was set before.
     */
    private static boolean adFlag = false;


    private static final String updateDataKey = "key_update_data";

    private static final String updateWhatsappVersionKey = "key_update_whatsapp_version";


    private static final String rcmdCustomImgPathPrefixKey = "key_rcmd_custom_img_path_prefix";
    private static final String rcmdCustomJsonDataPrefixKey = "key_rcmd_custom_json_data_prefix";

    private static final String feedbackContactKey = "key_feedback_contact";

    private static final String appwallBannerEnableKey = "key_appwall_banner_enable";
    private static final String lastRcmdAdReqTimeKey = "key_last_rcmd_ad_req_time";

    /**
     * This is appended after a caller's source name to build a per-source key, not used on its
     * own.
     */
    private static final String sourcePrioritySuffix = "_source_priority_suffix";

    private static final String backInsertMaxVersionKey = "key_back_insert_max_version";
    private static final String shortcutInsertMaxVersionKey = "key_shortcut_insert_max_version";
    private final static String adProxyConfigDataKey = "key_ad_proxy_config_data";
    private static final String currentAdProxyPkgnameKey = "key_current_ad_proxy_pkgname";
    private static final String lastHttpReqTimeAdproxyKey = "key_last_http_req_time_adproxy";

    private static final String hideAppLockSwitchKey = "key_hide_app_lock_switch";
    private static final String replaceAppIconAliasKey = "key_replace_app_icon_alias";
    private static final String retrieveEmailKey = "key_retrieve_email";
    private static final String retrieveEmailCodeKey = "key_retrieve_email_code";
    private static final String lockTimeTypeKey = "key_lock_time_type";

    /**
     * These lock-related names are public, so classes outside this one can reach them directly.
     */
    public static final String lockInnerConfigFileName = "lock_inner_config";
    public static final String currentPwdTypeKey = "key_current_pwd_type";
    public static final String patternPwdKey = "key_pattern_pwd";
    public static final String numberPwdKey = "key_number_pwd";
    public static final String isOpenFingerprintKey = "key_is_open_fingerprint";
    public static final String vibrationKey = "key_vibration";
    public static final String remindNewAppKey = "key_remind_new_app";
    public static final String openStatusKey = "key_open_status";
    public static final String currentLockTypeEnableKey = "key_current_lock_type_enable";


    private static final String localDelRecommendAppsKey = "local_del_recommend_apps";
    private static final String lastPopUpdateTimeKey = "key_last_pop_update_time";
    private static final String lastShowFiveStarTimeKey = "key_last_show_five_star_time";
    private static final String enterAppCountKey = "key_enter_app_count";
    private static final String firstOpenShowGuideKey = "key_first_open_show_guide";
    private static final String firstOpenShowAddFlagKey = "key_first_open_show_add_flag";
    /**
     * The per-prefix time keys hold long values. Their setters store whatever time the caller
     * passes, and their getters fall back to 0 when nothing is stored.
     */
    private static final String mainInsertAdTimeKey = "key_main_insert_ad_time";
    private static final String resumeInsertAdTimeKey = "key_resume_insert_ad_time";
    private static final String vappSplashInsertAdTimeKey = "key_vapp_splash_insert_ad_time";
    private static final String bgScreenOnInsertAdTimeKey = "key_bg_screen_on_insert_ad_time";
    private static final String shortcutInsertAdTimeKey = "key_shortcut_insert_ad_time";
    private static final String mainInsertAdSourceKey = "key_main_insertad_source";
    private static final String resumeInsertAdSourceKey = "key_resume_insertad_source";
    private static final String shortcutInsertAdSourceKey = "key_shortcut_insertad_source";
    private static final String vappSplashInsertAdSourceKey = "key_vapp_splash_insertad_source";
    private static final String bgScreenOnInsertAdSourceKey = "key_bg_screen_on_insertad_source";

    /**
     * The whole map is stored under one key through putMap, and getLocalDelRecommendApps reads it
     * back with getMap under that same key. How a missing entry is returned is decided by
     * PrefUtils.
     */
    public static void setLocalDelRecommendApps(HashMap<String, String> localDelApps) {
        PrefUtils.putMap(localDelRecommendAppsKey, localDelApps);
    }
    public static HashMap<String, String> getLocalDelRecommendApps() {
        return PrefUtils.getMap(localDelRecommendAppsKey);
    }




    public static void setExperiencedDual(boolean experienced) {
        PrefUtils.putBoolean(experiencedDualKey, experienced);
    }

    /**
     * This reads false until setExperiencedDual(true) has been called.
     */
    public static boolean isExperiencedDual() {
        return PrefUtils.getBoolean(experiencedDualKey, false);
    }

    /**
     * Non-positive input is raised to 1 before storing, so 0 or -3 both persist as 1. Zero or
     * negative values are never written through this setter.
     */
    public static void setFiveStarIntervalDay(int fiveStarIntervalDay) {
        if (fiveStarIntervalDay <= 0) {
            fiveStarIntervalDay = 1;
        }
        PrefUtils.putInt(fiveStarIntervalDayKey, fiveStarIntervalDay);
    }

    /**
     * This returns 7 when nothing has been stored yet.
     */
    public static int getFiveStarIntervalDay() {
        return PrefUtils.getInt(fiveStarIntervalDayKey, 7);
    }

    public static void setFiveStartSubmit(boolean fiveStartSubmit) {
        PrefUtils.putBoolean(fiveStartSubmitKey, fiveStartSubmit);
    }

    public static boolean isFiveStartSubmit() {
        return PrefUtils.getBoolean(fiveStartSubmitKey, false);
    }

    public static void setVipNotAd(boolean isVip) {
        PrefUtils.putBoolean(isVipNotAdKey, isVip);
    }

    public static boolean isVipNotAd() {
        return PrefUtils.getBoolean(isVipNotAdKey, false);
    }

    /**
     * The stored value is the wall-clock time at the moment of the call. The getter returns 0 if
     * this has never run, so now minus the stored time is very large on first use.
     */
    public static void recordFiveStarShowTime() {
        PrefUtils.putLong(lastShowFiveStarTimeKey, System.currentTimeMillis());
    }

    public static long getLastShowFiveStarTime() {
        return PrefUtils.getLong(lastShowFiveStarTimeKey, 0);
    }

    /**
     * The stored count is capped at 10. For example, a stored 10 becomes 11 and is clamped back to
     * 10, so callers cannot tell 10 visits from more.
     */
    public static void incrementEnterAppCount() {
        int count = getEnterAppCount();
        count += 1;
        if (count > 10) {
            count = 10;
        }
        PrefUtils.putInt(enterAppCountKey, count);

        // The share counter is bumped on every call, even once the capped count stops at 10.
        // Starting from zero, fifteen calls leave enterAppCount at 10 and enterAppCountShare at
        // 15.
        incrementEnterAppCountShare();
    }

    public static int getEnterAppCount() {
        return PrefUtils.getInt(enterAppCountKey, 0);
    }

    /**
     * The wall-clock time is stored, and getLastPopUpdateTime returns 0 until the first call.
     */
    public static void updateLastPopUpdateTime() {
        PrefUtils.putLong(lastPopUpdateTimeKey, System.currentTimeMillis());
    }

    public static long getLastPopUpdateTime() {
        return PrefUtils.getLong(lastPopUpdateTimeKey, 0);
    }

    /**
     * This only ever writes true, and no method in this class resets it. Once set,
     * isFirstOpenShowGuide stays true.
     */
    public static void setFirstOpenShowGuide() {
        PrefUtils.putBoolean(firstOpenShowGuideKey, true);
    }

    public static boolean isFirstOpenShowGuide() {
        return PrefUtils.getBoolean(firstOpenShowGuideKey, false);
    }

    /**
     * This works one way, the same as the guide flag: it writes true only, and the getter defaults
     * to false.
     */
    public static void setFirstOpenShowAddFlag() {
        PrefUtils.putBoolean(firstOpenShowAddFlagKey, true);
    }

    public static boolean isFirstOpenShowAddFlag() {
        return PrefUtils.getBoolean(firstOpenShowAddFlagKey, false);
    }

    /**
     * The value is assigned to the static field only, so it is not kept across process restarts.
     */
    public static void setAdFlag(boolean adFlag) {
        AppSettings.adFlag = adFlag;
    }

    public static boolean isAdFlag() {
        return adFlag;
    }

    /**
     * Unlike the record methods, these time setters store the caller's value rather than reading
     * the clock, so the caller chooses the time base.
     */
    public static void setMainInsertAdTime(long time) {
        PrefUtils.putLong(mainInsertAdTimeKey, time);
    }

    public static long getMainInsertAdTime() {
        return PrefUtils.getLong(mainInsertAdTimeKey, 0);
    }

    public static void setResumeInsertAdTime(long time) {
        PrefUtils.putLong(resumeInsertAdTimeKey, time);
    }

    public static long getResumeInsertAdTime() {
        return PrefUtils.getLong(resumeInsertAdTimeKey, 0);
    }

    public static void setVappSplashInsertAdTime(long time) {
        PrefUtils.putLong(vappSplashInsertAdTimeKey, time);
    }

    public static long getVappSplashInsertAdTime() {
        return PrefUtils.getLong(vappSplashInsertAdTimeKey, 0);
    }

    public static void setBgScreenOnInsertAdTime(long time) {
        PrefUtils.putLong(bgScreenOnInsertAdTimeKey, time);
    }

    public static long getBgScreenOnInsertAdTime() {
        return PrefUtils.getLong(bgScreenOnInsertAdTimeKey, 0);
    }

    public static void setShortcutInsertAdTime(long time) {
        PrefUtils.putLong(shortcutInsertAdTimeKey, time);
    }

    public static long getShortcutInsertAdTime() {
        return PrefUtils.getLong(shortcutInsertAdTimeKey, 0);
    }


    /**
     * Each source getter returns the caller's defValue when its key is absent. A stored value
     * always takes precedence over that default.
     */
    public static void setMainInsertAdSource(int source) {
        PrefUtils.putInt(mainInsertAdSourceKey, source);
    }

    public static int getMainInsertAdSource(int defValue) {
        return PrefUtils.getInt(mainInsertAdSourceKey, defValue);
    }

    public static void setResumeInsertAdSource(int source) {
        PrefUtils.putInt(resumeInsertAdSourceKey, source);
    }

    public static int getResumeInsertAdSource(int defValue) {
        return PrefUtils.getInt(resumeInsertAdSourceKey, defValue);
    }

    public static void setShortcutInsertAdSource(int source) {
        PrefUtils.putInt(shortcutInsertAdSourceKey, source);
    }

    public static int getShortcutInsertAdSource(int defValue) {
        return PrefUtils.getInt(shortcutInsertAdSourceKey, defValue);
    }

    public static void setVappSplashInsertAdSource(int source) {
        PrefUtils.putInt(vappSplashInsertAdSourceKey, source);
    }

    public static int getVappSplashInsertAdSource(int defValue) {
        return PrefUtils.getInt(vappSplashInsertAdSourceKey, defValue);
    }

    public static void setBgScreenOnInsertAdSource(int source) {
        PrefUtils.putInt(bgScreenOnInsertAdSourceKey, source);
    }

    public static int getBgScreenOnInsertAdSource(int defValue) {
        return PrefUtils.getInt(bgScreenOnInsertAdSourceKey, defValue);
    }

    /**
     * Intervals are stored as plain ints. The unit is whatever the caller uses, because nothing
     * here converts it.
     */
    public static void setMainInsertAdInterval(int val) {
        PrefUtils.putInt(mainInsertAdIntervalKey, val);
    }

    public static int getMainInsertAdInterval(int defValue) {
        return PrefUtils.getInt(mainInsertAdIntervalKey, defValue);
    }

    public static void setResumeInsertAdInterval(int val) {
        PrefUtils.putInt(resumeInsertAdIntervalKey, val);
    }

    public static int getResumeInsertAdInterval(int defValue) {
        return PrefUtils.getInt(resumeInsertAdIntervalKey, defValue);
    }

    public static void setShortcutInsertAdInterval(int val) {
        PrefUtils.putInt(shortcutInsertAdIntervalKey, val);
    }

    public static int getShortcutInsertAdInterval(int defValue) {
        return PrefUtils.getInt(shortcutInsertAdIntervalKey, defValue);
    }

    public static void setVappSplashInsertAdInterval(int val) {
        PrefUtils.putInt(vappSplashInsertAdIntervalKey, val);
    }

    public static int getVappSplashInsertAdInterval(int defValue) {
        return PrefUtils.getInt(vappSplashInsertAdIntervalKey, defValue);
    }

    public static void setBgScreenOnInsertAdInterval(int val) {
        PrefUtils.putInt(bgScreenOnInsertAdIntervalKey, val);
    }

    public static int getBgScreenOnInsertAdInterval(int defValue) {
        return PrefUtils.getInt(bgScreenOnInsertAdIntervalKey, defValue);
    }

    public static void setMainBannerSource(int source) {
        PrefUtils.putInt(mainBannerSourceKey, source);
    }

    public static int getMainBannerSource(int defValue) {
        return PrefUtils.getInt(mainBannerSourceKey, defValue);
    }

    /**
     * Each enable getter returns the caller's defValue until its setter has written a value.
     */
    public static void setMainInsertAdEnabled(boolean enable) {
        PrefUtils.putBoolean(mainInsertAdEnableKey, enable);
    }

    public static boolean isMainInsertAdEnabled(boolean defValue) {
        return PrefUtils.getBoolean(mainInsertAdEnableKey, defValue);
    }

    public static void setResumeInsertAdEnabled(boolean enable) {
        PrefUtils.putBoolean(resumeInsertAdEnableKey, enable);
    }

    public static boolean isResumeInsertAdEnabled(boolean defValue) {
        return PrefUtils.getBoolean(resumeInsertAdEnableKey, defValue);
    }

    public static void setVappSplashInsertAdEnabled(boolean enable) {
        PrefUtils.putBoolean(vappSplashInsertAdEnableKey, enable);
    }

    public static boolean isVappSplashInsertAdEnabled(boolean defValue) {
        return PrefUtils.getBoolean(vappSplashInsertAdEnableKey, defValue);
    }

    public static void setBgScreenOnInsertAdEnabled(boolean enable) {
        PrefUtils.putBoolean(bgScreenOnInsertAdEnableKey, enable);
    }

    public static boolean isBgScreenOnInsertAdEnabled(boolean defValue) {
        return PrefUtils.getBoolean(bgScreenOnInsertAdEnableKey, defValue);
    }

    public static void setShortcutInsertAdEnabled(boolean enable) {
        PrefUtils.putBoolean(shortcutInsertAdEnableKey, enable);
    }

    public static boolean isShortcutInsertAdEnabled(boolean defValue) {
        return PrefUtils.getBoolean(shortcutInsertAdEnableKey, defValue);
    }

    public static void setMainBannerEnabled(boolean enable) {
        PrefUtils.putBoolean(mainBannerEnableKey, enable);
    }

    public static boolean isMainBannerEnabled(boolean defValue) {
        return PrefUtils.getBoolean(mainBannerEnableKey, defValue);
    }

    /**
     * Both avoid times are stored as int and read back with the caller's default.
     */
    public static void setNewUserAdAvoidTime(int time) {
        PrefUtils.putInt(newUserAdAvoidTimeKey, time);
    }

    public static int getNewUserAdAvoidTime(int defValue) {
        return PrefUtils.getInt(newUserAdAvoidTimeKey, defValue);
    }

    public static void setBgInsertAvoidNewUserTime(int time) {
        PrefUtils.putInt(bgInsertAvoidNewUserTimeKey, time);
    }

    public static int getBgInsertAvoidNewUserTime(int defValue) {
        return PrefUtils.getInt(bgInsertAvoidNewUserTimeKey, defValue);
    }

    /**
     * This is stored as a boolean and read back with the caller's default.
     */
    public static void setAppwallBannerEnabled(boolean enable) {
        PrefUtils.putBoolean(appwallBannerEnableKey, enable);
    }

    public static boolean isAppwallBannerEnabled(boolean defValue) {
        return PrefUtils.getBoolean(appwallBannerEnableKey, defValue);
    }

    public static void setHttpReqCacheTime(int time) {
        PrefUtils.putInt(httpReqCacheTimeKey, time);
    }

    /**
     * This returns 4 * 60, which is 240, when nothing has been stored.
     */
    public static int getHttpReqCacheTime() {
        return PrefUtils.getInt(httpReqCacheTimeKey, 4 * 60);
    }

    /**
     * The caller supplies the time, and the getter falls back to 0 when nothing is stored.
     */
    public static void setLastHttpReqTime(long time) {
        PrefUtils.putLong(lastHttpReqTimeKey, time);
    }

    public static long getLastHttpReqTime() {
        return PrefUtils.getLong(lastHttpReqTimeKey, 0);
    }

    /**
     * The argument, named moreThanInstallDay, is stored as the insert-ad interval.
     * getInsertAdInterval returns 5 when nothing has been stored.
     */
    public static void setInsertAdInterval(int moreThanInstallDay) {
        PrefUtils.putInt(insertAdIntervalKey,moreThanInstallDay);
    }

    public static int getInsertAdInterval() {
        return PrefUtils.getInt(insertAdIntervalKey, 5);
    }

    public static void setInsertAdTime(long value) {
        PrefUtils.putLong(insertAdTimeKey,value);
    }

    public static long getInsertAdTime() {
        // The 0l literal is a long zero, matching the long stored by setInsertAdTime.
        return PrefUtils.getLong(insertAdTimeKey, 0l);
    }


    public static void setUpdateWhatsappVersion(long appVersion) {
        PrefUtils.putLong(updateWhatsappVersionKey, appVersion);
    }

    /**
     * If reading the key as a long throws, the stack trace is printed and the same key is read
     * again with getInt. Either path yields -1 when no value exists.
     */
    public static long getUpdateWhatsappVersion() {
        long appVersion = -1;
        try {
            appVersion = PrefUtils.getLong(updateWhatsappVersionKey, -1);
        } catch (Throwable e) {
            e.printStackTrace();
            appVersion = PrefUtils.getInt(updateWhatsappVersionKey, -1);
        }
        return appVersion;
    }

    /**
     * The key is the prefix joined directly to pkgname with no separator. A pkgname of "x" gives
     * "key_rcmd_custom_img_path_prefixx", and a null pkgname becomes the text "null" through
     * string concatenation.
     */
    public static void setRcmdCustomImgPath(String pkgname, String imgPath) {
        PrefUtils.putString(rcmdCustomImgPathPrefixKey + pkgname, imgPath);
    }

    /**
     * This returns an empty string for a package with no stored path.
     */
    public static String getRcmdCustomImgPath(String pkgname) {
        return PrefUtils.getString(rcmdCustomImgPathPrefixKey + pkgname, "");
    }

    /**
     * The JSON is stored per package using the same prefix-plus-pkgname scheme as the image path,
     * under its own prefix.
     */
    public static void setRcmdCustomJsonData(String pkgname, String jsonData) {
        PrefUtils.putString(rcmdCustomJsonDataPrefixKey + pkgname, jsonData);
    }

    public static String getRcmdCustomJsonData(String pkgname) {
        return PrefUtils.getString(rcmdCustomJsonDataPrefixKey + pkgname, "");
    }

    /**
     * The caller supplies the time, and the getter returns 0 until it is set.
     */
    public static void setLastRcmdAdReqTime(long time) {
        PrefUtils.putLong(lastRcmdAdReqTimeKey, time);
    }

    public static long getLastRcmdAdReqTime() {
        return PrefUtils.getLong(lastRcmdAdReqTimeKey, 0);
    }

    /**
     * This returns 3 when unset, and getShareOpenAppNum below returns 20 when unset.
     */
    public static int getShareOpenIntervalTime() {
        return PrefUtils.getInt(shareOpenIntervalTimeKey, 3);
    }

    public static void setShareOpenIntervalTime(int intervalTime) {
        PrefUtils.putInt(shareOpenIntervalTimeKey, intervalTime);
    }

    public static int getShareOpenAppNum() {
        return PrefUtils.getInt(shareOpenAppNumKey, 20);
    }

    public static void setShareOpenAppNum(int appNum) {
        PrefUtils.putInt(shareOpenAppNumKey, appNum);
    }

    /**
     * This reads and then writes back the current count plus one, with no upper bound. Past
     * Integer.MAX_VALUE the int addition wraps to a negative value.
     */
    public static void incrementEnterAppCountShare() {
        PrefUtils.putInt(enterAppCountShareKey, getEnterAppCountShare() + 1);
    }

    public static int getEnterAppCountShare() {
        return PrefUtils.getInt(enterAppCountShareKey, 0);
    }

    /**
     * The current wall-clock time is stored. getShareOpenLastTime returns 0 before the first call.
     */
    public static void recordShareOpenLastTime() {
        PrefUtils.putLong(shareOpenLastTimeKey, System.currentTimeMillis());
    }

    public static long getShareOpenLastTime() {
        return PrefUtils.getLong(shareOpenLastTimeKey, 0);
    }

    /**
     * This reads false until setShareDialogShow(true) has been called.
     */
    public static boolean isShareDialogShow() {
        return PrefUtils.getBoolean(shareDialogShowKey, false);
    }

    public static void setShareDialogShow(boolean shown) {
        PrefUtils.putBoolean(shareDialogShowKey, shown);
    }

    /**
     * When nothing is stored, the default "1.3.9" does not equal "3.1.8", so the result is false.
     * It becomes true only after markCurrentVersion has written "3.1.8".
     */
    public static boolean isCurrentVersionMarked() {
        String markedVersion = PrefUtils.getString(appCurrentVersionKey, "1.3.9");
        return markedVersion.equals("3.1.8");
    }

    /**
     * This writes the same literal that isCurrentVersionMarked compares against. Changing one
     * string without the other would leave the check always false.
     */
    public static void markCurrentVersion() {
        PrefUtils.putString(appCurrentVersionKey, "3.1.8");
    }

    public static void setUpdateData(String updataData) {
        PrefUtils.putString(updateDataKey, updataData);
    }

    /**
     * This returns an empty string when no update data has been stored.
     */
    public static String getUpdateData() {
        return PrefUtils.getString(updateDataKey, "");
    }

    /**
     * The caller's string is used as the key itself. A flag that equals any key constant here
     * reads or overwrites that setting.
     */
    public static boolean isFlagSet(String flag) {
        return PrefUtils.getBoolean(flag, false);
    }

    /**
     * Flags can only be turned on through this method, because it always writes true.
     */
    public static void setFlag(String flag) {
        PrefUtils.putBoolean(flag, true);
    }


    public static String getFeedbackContact() {
        return PrefUtils.getString(feedbackContactKey, "");
    }

    public static void setFeedbackContact(String email) {
        PrefUtils.putString(feedbackContactKey, email);
    }

    /**
     * The key is sourceName followed by the suffix, so "a" becomes "a_source_priority_suffix".
     * getSourcePriority returns an empty string for an unknown source.
     */
    public static void setSourcePriority(String sourceName, String sourcePriority) {
        PrefUtils.putString(sourceName + sourcePrioritySuffix, sourcePriority);
    }

    public static String getSourcePriority(String sourceName) {
        return PrefUtils.getString(sourceName + sourcePrioritySuffix, "");
    }

    /**
     * Both max-version values default to 0 when nothing is stored.
     */
    public static void setBackInsertMaxVersion(int version) {
        PrefUtils.putInt(backInsertMaxVersionKey, version);
    }

    public static int getBackInsertMaxVersion() {
        return PrefUtils.getInt(backInsertMaxVersionKey, 0);
    }

    public static void setShortcutInsertMaxVersion(int version) {
        PrefUtils.putInt(shortcutInsertMaxVersionKey, version);
    }

    public static int getShortcutInsertMaxVersion() {
        return PrefUtils.getInt(shortcutInsertMaxVersionKey, 0);
    }


    /**
     * This timestamp is kept under its own key, separate from lastHttpReqTime. Updating one does
     * not refresh the other.
     */
    public static void setLastHttpReqTimeAdproxy(long time) {
        PrefUtils.putLong(lastHttpReqTimeAdproxyKey, time);
    }

    public static long getLastHttpReqTimeAdproxy() {
        return PrefUtils.getLong(lastHttpReqTimeAdproxyKey, 0);
    }

    public static void setAdProxyConfigData(String data) {
        PrefUtils.putString(adProxyConfigDataKey, data);
    }

    /**
     * Unlike most string getters here, this returns null rather than an empty string when unset,
     * so callers must check for null.
     */
    public static String getAdProxyConfigData() {
        return PrefUtils.getString(adProxyConfigDataKey, null);
    }

    public static void setCurrentAdProxyPkgname(String pkgname) {
        PrefUtils.putString(currentAdProxyPkgnameKey, pkgname);
    }

    /**
     * This also returns null when nothing has been stored.
     */
    public static String getCurrentAdProxyPkgname() {
        return PrefUtils.getString(currentAdProxyPkgnameKey, null);
    }

    /**
     * This reads false until it has been set.
     */
    public static boolean isHideAppLockSwitch() {
        return PrefUtils.getBoolean(hideAppLockSwitchKey, false);
    }

    public static void setHideAppLockSwitch(boolean hideAppLockSwitch) {
        PrefUtils.putBoolean(hideAppLockSwitchKey, hideAppLockSwitch);
    }

    public static void setReplaceAppIconAlias(String replaceAppIconAlias) {
        PrefUtils.putString(replaceAppIconAliasKey, replaceAppIconAlias);
    }

    /**
     * This returns an empty string when no alias has been stored.
     */
    public static String getReplaceAppIconAlias() {
        return PrefUtils.getString(replaceAppIconAliasKey, "");
    }

    /**
     * The email and its code are stored under separate keys and written independently. Each reads
     * back as an empty string until it is set.
     */
    public static void setRetrieveEmail(String retrieveEmail) {
        PrefUtils.putString(retrieveEmailKey, retrieveEmail);
    }

    public static String getRetrieveEmail() {
        return PrefUtils.getString(retrieveEmailKey, "");
    }

    public static void setRetrieveEmailCode(String retrieveEmailCode) {
        PrefUtils.putString(retrieveEmailCodeKey, retrieveEmailCode);
    }

    public static String getRetrieveEmailCode() {
        return PrefUtils.getString(retrieveEmailCodeKey, "");
    }

    public static void setLockTimeType(int type) {
        PrefUtils.putInt(lockTimeTypeKey, type);
    }

    /**
     * This returns 1 when no type has been stored.
     */
    public static int getLockTimeType() {
        return PrefUtils.getInt(lockTimeTypeKey, 1);
    }

    public static void setCurrentLockTypeEnabled(boolean enable) {
        PrefUtils.putBoolean(currentLockTypeEnableKey, enable);
    }

    /**
     * This is the only boolean getter without a caller default that starts as true, so it reads
     * enabled until false is written.
     */
    public static boolean isCurrentLockTypeEnabled() {
        return PrefUtils.getBoolean(currentLockTypeEnableKey, true);
    }

}
