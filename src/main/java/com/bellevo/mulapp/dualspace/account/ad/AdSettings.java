/*
 * Decides whether each kind of ad may be shown, and keeps the ad unit IDs held in AdConfig's
 * static fields in step with stored preferences. Each canShow method runs a chain of early-return
 * checks and returns true only when none rejects. The shared checks are the grace window after
 * install (isRecentlyShown), the VIP purchase flag, and per-scene remote switches and cooldowns
 * read from AppSettings. On the ID side, saveAdId persists one key and applies it at once, while
 * loadAdIds replays every known key from preferences so saved IDs replace the compiled values.
 */
package com.bellevo.mulapp.dualspace.account.ad;

import android.text.TextUtils;

import com.bellevo.mulapp.dualspace.account.ad.AdConfig.AdMobUnits;
import com.bellevo.mulapp.dualspace.account.ad.AdConfig.AdScenes;
import com.bellevo.mulapp.dualspace.account.ad.AdConfig.FacebookPlacements;
import com.bellevo.mulapp.dualspace.account.base.AppPrefKeys;
import com.bellevo.mulapp.dualspace.account.util.pref.PrefUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ad.mediation.AdProvider;
import ad.mediation.AppSettings;
import ad.mediation.Logger;
import ad.mediation.PayManager;

public class AdSettings {

    /**
     * Passes only when the install grace window is over, no VIP purchase exists and the main
     * banner switch, read with the argument true, is on.
     */
    public static boolean canShowMainAd() {
        if (isRecentlyShown()) {
            return false;
        }
        if (PayManager.getInstance().isVipPurchased()) {
            return false;
        }
        if (!AppSettings.isMainBannerEnabled(true)) {
            return false;
        }

        return true;
    }

    /**
     * Same checks as canShowMainAd plus isAdFlag, where a set flag blocks the ad; it gates on the
     * main banner switch, not an insert switch.
     */
    public static boolean canShowInterstitialAd() {
        if (isRecentlyShown()) {
            return false;
        }
        if (PayManager.getInstance().isVipPurchased()) {
            return false;
        }
        if (AppSettings.isAdFlag()) {
            return false;
        }
        if (!AppSettings.isMainBannerEnabled(true)) {
            return false;
        }

        return true;
    }


    /**
     * Has the longest chain here: ad flag, launch interval, VIP, install grace window, main insert
     * switch, then a cooldown since getMainInsertAdTime. The first check that fails returns false
     * and the later ones are not evaluated.
     */
    public static boolean canShowBannerAd() {
        if (AppSettings.isAdFlag()) {
            return false;
        }
        if (!isLaunchIntervalPassed()) {
            return false;
        }
        if (PayManager.getInstance().isVipPurchased()) {
            return false;
        }
        if (isRecentlyShown()) {
            return false;
        }

        if(!AppSettings.isMainInsertAdEnabled(true)){
            return false;
        }


        // The interval is in minutes, and its fallback comes from AD_TIMEOUT_SECONDS through
        // toMinutes, which truncates: 90 seconds gives 1, and anything under 60 gives 0. With an
        // interval of 5 and a stored time 3 minutes ago, 3 < 5 and the ad is refused; at exactly 5
        // minutes it is allowed.
        if(System.currentTimeMillis() - AppSettings.getMainInsertAdTime() < TimeUnit.MINUTES.toMillis(AppSettings.getMainInsertAdInterval((int) TimeUnit.SECONDS.toMinutes(AdConfig.AD_TIMEOUT_SECONDS)))){
            return false;
        }

        return true;

    }

    /**
     * Like canShowBannerAd but without the ad flag, using the resume insert switch and its own
     * stored time and interval for the cooldown.
     */
    public static boolean canShowResumeAd() {
        if (isRecentlyShown()) {
            return false;
        }
        if (!isLaunchIntervalPassed()) {
            return false;
        }
        if (PayManager.getInstance().isVipPurchased()) {
            return false;
        }

        if(!AppSettings.isResumeInsertAdEnabled(true)){
            return false;
        }

        if(System.currentTimeMillis() - AppSettings.getResumeInsertAdTime() < TimeUnit.MINUTES.toMillis(AppSettings.getResumeInsertAdInterval((int) TimeUnit.SECONDS.toMinutes(AdConfig.AD_TIMEOUT_SECONDS)))){
            return false;
        }

        return true;

    }


    /**
     * Uses the vapp splash insert switch, time and interval, so this cooldown runs separately from
     * the main and resume ones.
     */
    public static boolean canShowBackAd() {
        if (isRecentlyShown()) {
            return false;
        }

        if (!isLaunchIntervalPassed()) {
            return false;
        }


        if (PayManager.getInstance().isVipPurchased()) {
            return false;
        }

        if(!AppSettings.isVappSplashInsertAdEnabled(true)){
            return false;
        }

        if(System.currentTimeMillis() - AppSettings.getVappSplashInsertAdTime() < TimeUnit.MINUTES.toMillis(AppSettings.getVappSplashInsertAdInterval((int) TimeUnit.SECONDS.toMinutes(AdConfig.AD_TIMEOUT_SECONDS)))){
            return false;
        }

        return true;

    }

    /**
     * True while the time since AppPrefKeys.getInstallTime is under the new-user window, read in
     * minutes with 10 as its argument. For an install 4 minutes ago and a 10-minute window, 4 <
     * 10, so every canShow method returns false.
     */
    public static boolean isRecentlyShown() {
        return System.currentTimeMillis() - AppPrefKeys.getInstallTime() < TimeUnit.MINUTES.toMillis(AppSettings.getNewUserAdAvoidTime(10));
    }


    /**
     * 启动间隔是否已过指定时间
     */
    public static boolean isLaunchIntervalPassed() {
        // The comparison is strict, so elapsed time exactly equal to the interval still counts as
        // not passed.
        return (System.currentTimeMillis() - AppSettings.getInsertAdTime()) > (TimeUnit.MINUTES.toMillis(AppSettings.getInsertAdInterval()));
    }


    /**
     * Storing first means loadAdIds will apply the value again later; applying right after lets it
     * take effect now.
     */
    public static void saveAdId(String key, String value) {
        PrefUtils.putString(key, value);
        applyAdId(key, value);
    }


    /**
     * Empty or null values return early, so a blank ID never overwrites the current static field.
     * Keys outside the switch change nothing here, though saveAdId has already stored them.
     */
    public static void applyAdId(String key, String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }

        // Both providers are looked up before the switch, even for keys that use neither. Either
        // may be null, in which case only the static field changes.
        AdProvider admobProvider = AdManager.getInstance().getSource("1002");
        AdProvider facebookProvider = AdManager.getInstance().getSource("1001");

        // A switch on a String throws NullPointerException for a null key, so key must be non-null
        // once value is non-empty.
        switch (key) {

            case "ads_id_app":
                AdMobUnits.ADMOB_APP_ID = value;
                break;
            /*admob banner*/
            case "ads_id_main_banner":
                // Banner and app ID keys only set static fields and tell no provider, so they
                // reach only code that reads those fields afterwards.
                AdMobUnits.ADMOB_UNIT_5 = value;
                break;
            case "ads_id_main_banner_2":
                AdMobUnits.ADMOB_UNIT_6 = value;
                break;
            case "ads_id_main_banner_3":
                AdMobUnits.ADMOB_UNIT_7 = value;
                break;

            /*admob main insert*/
            case "ads_id_main_insert":
                // Each of the three main insert keys rebuilds the full list, so the provider
                // always receives all three current units. The unsuffixed key's unit goes last,
                // after the _2 and _3 units.
                AdMobUnits.ADMOB_UNIT_2 = value;
                if (admobProvider != null) {
                    admobProvider.updatePlacement(AdScenes.SCENE_MAIN_INSERT, Arrays.asList(AdMobUnits.ADMOB_UNIT_3, AdMobUnits.ADMOB_UNIT_4, AdMobUnits.ADMOB_UNIT_2));
                }
                break;

            case "ads_id_main_insert_2":
                AdMobUnits.ADMOB_UNIT_3 = value;
                if (admobProvider != null) {
                    admobProvider.updatePlacement(AdScenes.SCENE_MAIN_INSERT, Arrays.asList(AdMobUnits.ADMOB_UNIT_3, AdMobUnits.ADMOB_UNIT_4, AdMobUnits.ADMOB_UNIT_2));
                }
                break;

            case "ads_id_main_insert_3":
                AdMobUnits.ADMOB_UNIT_4 = value;
                if (admobProvider != null) {
                    admobProvider.updatePlacement(AdScenes.SCENE_MAIN_INSERT, Arrays.asList(AdMobUnits.ADMOB_UNIT_3, AdMobUnits.ADMOB_UNIT_4, AdMobUnits.ADMOB_UNIT_2));
                }
                break;
            /*admob resume insert*/
            case "ads_id_resume_insert":
                // Resume insert follows the same pattern: units 10 and 11 from the _2 and _3 keys
                // first, then unit 9 from the unsuffixed key.
                AdMobUnits.ADMOB_UNIT_9 = value;
                if (admobProvider != null) {
                    admobProvider.updatePlacement(AdScenes.SCENE_RESUME_INSERT, Arrays.asList(AdMobUnits.ADMOB_UNIT_10, AdMobUnits.ADMOB_UNIT_11, AdMobUnits.ADMOB_UNIT_9));
                }
                break;

            case "ads_id_resume_insert_2":
                AdMobUnits.ADMOB_UNIT_10 = value;
                if (admobProvider != null) {
                    admobProvider.updatePlacement(AdScenes.SCENE_RESUME_INSERT, Arrays.asList(AdMobUnits.ADMOB_UNIT_10, AdMobUnits.ADMOB_UNIT_11, AdMobUnits.ADMOB_UNIT_9));
                }
                break;

            case "ads_id_resume_insert_3":
                AdMobUnits.ADMOB_UNIT_11 = value;
                if (admobProvider != null) {
                    admobProvider.updatePlacement(AdScenes.SCENE_RESUME_INSERT, Arrays.asList(AdMobUnits.ADMOB_UNIT_10, AdMobUnits.ADMOB_UNIT_11, AdMobUnits.ADMOB_UNIT_9));
                }
                break;
            /*admob vapp splash insert*/
            case "ads_id_vapp_splash_insert":
                AdMobUnits.ADMOB_UNIT_8 = value;
                if (admobProvider != null) {
                    // Vapp-splash-insert units are passed as 12, 13, then 8.
                    admobProvider.updatePlacement(AdScenes.SCENE_VAPP_SPLASH_INSERT, Arrays.asList(AdMobUnits.ADMOB_UNIT_12, AdMobUnits.ADMOB_UNIT_13, AdMobUnits.ADMOB_UNIT_8));
                }
                break;

            case "ads_id_vapp_splash_insert_2":
                AdMobUnits.ADMOB_UNIT_12 = value;
                if (admobProvider != null) {
                    admobProvider.updatePlacement(AdScenes.SCENE_VAPP_SPLASH_INSERT, Arrays.asList(AdMobUnits.ADMOB_UNIT_12, AdMobUnits.ADMOB_UNIT_13, AdMobUnits.ADMOB_UNIT_8));
                }
                break;
            case "ads_id_vapp_splash_insert_3":
                AdMobUnits.ADMOB_UNIT_13 = value;
                if (admobProvider != null) {
                    admobProvider.updatePlacement(AdScenes.SCENE_VAPP_SPLASH_INSERT, Arrays.asList(AdMobUnits.ADMOB_UNIT_12, AdMobUnits.ADMOB_UNIT_13, AdMobUnits.ADMOB_UNIT_8));
                }
                break;
            /*facebook main insert*/
            case "ads_id_main_insert_new_fb":
                // Facebook placements are one value per scene, passed directly rather than as a
                // list. The vapp splash key maps to placement 3 and the resume key to placement 2.
                FacebookPlacements.FB_PLACEMENT_1 = value;
                if (facebookProvider != null) {
                    facebookProvider.updatePlacement(AdScenes.SCENE_MAIN_INSERT, FacebookPlacements.FB_PLACEMENT_1);
                }
                break;

            case "ads_id_vapp_splash_insert_new_fb":
                FacebookPlacements.FB_PLACEMENT_3 = value;
                if (facebookProvider != null) {
                    facebookProvider.updatePlacement(AdScenes.SCENE_VAPP_SPLASH_INSERT, FacebookPlacements.FB_PLACEMENT_3);
                }
                break;
            /*facebook resume insert*/
            case "ads_id_resume_insert_new_fb":
                FacebookPlacements.FB_PLACEMENT_2 = value;
                if (facebookProvider != null) {
                    facebookProvider.updatePlacement(AdScenes.SCENE_RESUME_INSERT, FacebookPlacements.FB_PLACEMENT_2);
                }
                break;
        }


    }

    /**
     * This list must mirror the switch in applyAdId. A key left out here is never reloaded from
     * preferences, and a key missing from the switch is read but ignored.
     */
    public static void loadAdIds() {

        List<String> keys = new ArrayList<>();
        keys.add("ads_id_app");

        /*admob banner*/
        keys.add("ads_id_main_banner");
        keys.add("ads_id_main_banner_2");
        keys.add("ads_id_main_banner_3");

        /*admob main insert*/
        keys.add("ads_id_main_insert");
        keys.add("ads_id_main_insert_2");
        keys.add("ads_id_main_insert_3");

        /*admob resume insert*/
        keys.add("ads_id_resume_insert");
        keys.add("ads_id_resume_insert_2");
        keys.add("ads_id_resume_insert_3");

        /*admob vapp splash insert*/
        keys.add("ads_id_vapp_splash_insert");
        keys.add("ads_id_vapp_splash_insert_2");
        keys.add("ads_id_vapp_splash_insert_3");


        /*facebook main insert*/
        keys.add("ads_id_main_insert_new_fb");
        /*facebook vapp splash insert*/
        keys.add("ads_id_vapp_splash_insert_new_fb");
        /*facebook resume insert*/
        keys.add("ads_id_resume_insert_new_fb");



        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i).toString();
            // A preference never saved comes back as the empty string, which applyAdId skips, so
            // the AdConfig value for that key stays as it is.
            String value = PrefUtils.getString(key, "");
            applyAdId(key, value);
            Logger.log("AdManager", "key=" + key + " value=" + value);
        }
    }

}
