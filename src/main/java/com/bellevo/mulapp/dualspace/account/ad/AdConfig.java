/*
 * Groups the constant identifiers the ad code looks up: source ids that key AdManager's provider
 * map, scene ids that select a per-scene source priority list and a registered activity, unit and
 * slot ids, network and app keys, and the ad format enum. The classes hold only static values and
 * no logic; AdManager reads AdSourceIds, AdScenes, AdMobUnits, AD_APP_ID and AdFormat.
 */
package com.bellevo.mulapp.dualspace.account.ad;

/**
 * Configuration class for ad-related settings
 */
public class AdConfig {

    /**
     * Ad network keys
     */
    public static class AdNetworkKeys {
        public static String KEY_1 = "YOUR_AD_NETWORK_KEY_1";
        public static String KEY_2 = "YOUR_AD_NETWORK_KEY_2";
        public static String KEY_3 = "YOUR_AD_NETWORK_KEY_3";
        public static String KEY_4 = "YOUR_AD_NETWORK_KEY_4";
        public static String KEY_5 = "YOUR_AD_NETWORK_KEY_5";
        public static String KEY_6= "YOUR_AD_NETWORK_KEY_6";

    }

    public static class FacebookPlacements {
        public static String FB_PLACEMENT_1 = "YOUR_FB_PLACEMENT_ID_1";
        public static String FB_PLACEMENT_2 = "YOUR_FB_PLACEMENT_ID_2";
        public static String FB_PLACEMENT_3 = "YOUR_FB_PLACEMENT_ID_3";
    }

    /**
     * Each value is a key into AdManager's sources map. In the main process, init registers
     * providers under 1001, 1002, 1004, 1005 and 1008, and under 1007 only when no proxy package
     * is set or the proxy is in use. A chain entry with no registered provider is skipped.
     */
    public interface AdSourceIds {
        String SOURCE_1001 = "1001";
        String SOURCE_1002 = "1002";
        String SOURCE_1003 = "1003";
        String SOURCE_1004 = "1004";
        String SOURCE_1005 = "1005";
        String SOURCE_1006 = "1006";
        String SOURCE_1007 = "1007";
        String SOURCE_1008 = "1008";
    }


    /**
     * Application IDs
     */
    public static final String AD_APP_ID = "YOUR_AD_APP_ID";

    /**
     * Application keys
     */
    public static class AppKeys {
        public static String KEY_1 = "YOUR_APP_KEY_1";
        public static String KEY_2 = "YOUR_APP_KEY_2";
        public static String KEY_3 = "YOUR_APP_KEY_3";
        public static String KEY_4 = "YOUR_APP_KEY_4";

    }

    /**
     * AdMob specific unit IDs
     */
    public static class AdMobUnits {
        // App ID
        public static String ADMOB_APP_ID = "YOUR_ADMOB_APP_ID";

        // Ad unit IDs for AdMob ad formats
        public static String ADMOB_UNIT_1 = "YOUR_ADMOB_UNIT_ID_1";
        public static String ADMOB_UNIT_2 = "YOUR_ADMOB_UNIT_ID_2";
        public static String ADMOB_UNIT_3 = "YOUR_ADMOB_UNIT_ID_3";
        public static String ADMOB_UNIT_4 = "YOUR_ADMOB_UNIT_ID_4";
        public static String ADMOB_UNIT_5 = "YOUR_ADMOB_UNIT_ID_5";
        /**
         * AdManager.loadNativeAd requests this id as a NATIVE unit. Because adItems is keyed by
         * posId, the first call creates the AdmobAdUnit and later calls reuse it.
         */
        public static String ADMOB_UNIT_6 = "YOUR_ADMOB_UNIT_ID_6";
        public static String ADMOB_UNIT_7 = "YOUR_ADMOB_UNIT_ID_7";

        public static String ADMOB_UNIT_8 = "YOUR_ADMOB_UNIT_ID_8";
        public static String ADMOB_UNIT_9 = "YOUR_ADMOB_UNIT_ID_9";
        public static String ADMOB_UNIT_10 = "YOUR_ADMOB_UNIT_ID_10";
        public static String ADMOB_UNIT_11 = "YOUR_ADMOB_UNIT_ID_11";
        public static String ADMOB_UNIT_12 = "YOUR_ADMOB_UNIT_ID_12";
        public static String ADMOB_UNIT_13 = "YOUR_ADMOB_UNIT_ID_13";
    }

    public static int AD_TIMEOUT_SECONDS = 120;

    /**
     * Ad scene IDs
     */
    public static class AdScenes {
        /**
         * Scene ids are also keys for AppSettings.getSourcePriority. AdManager.parseSourceList
         * turns the JSON array string it returns into an ordered source list; for example,
         * ["1001","1005"] tries 1001 first and falls back to 1005 when 1001 is missing or not
         * ready.
         */
        public static String SCENE_MAIN_BANNER = "ad_scene_main_banner";
        public static String SCENE_MAIN_BANNER_NATIVE = "ad_scene_main_banner_native";
        public static String SCENE_MAIN_INSERT = "ad_scene_main_insert";
        /**
         * AdManager.getActivity maps this scene and the vApp splash scene to SCENE_MAIN_INSERT, so
         * both use the activity registered for the main interstitial.
         */
        public static String SCENE_RESUME_INSERT = "ad_scene_resume_insert";
        public static String SCENE_VAPP_SPLASH_INSERT = "ad_scene_vapp_splash_insert";
    }

    /**
     * Ad format types
     */
    public enum AdFormat {
        /**
         * AdManager passes INSERT for interstitials, BANNER for the banner path and NATIVE for the
         * native unit.
         */
        BANNER,
        INSERT,
        NATIVE
    }


     public interface AdSlotIds {

         String APP_ID = "ads_id_app";

        String MAIN_BANNER = "ads_id_main_banner";
        String MAIN_BANNER_2 = "ads_id_main_banner_2";
        String MAIN_BANNER_3 = "ads_id_main_banner_3";
        String MAIN_INSERT = "ads_id_main_insert";
        String MAIN_INSERT_2 = "ads_id_main_insert_2";
        String MAIN_INSERT_3 = "ads_id_main_insert_3";

        String RESUME_INSERT = "ads_id_resume_insert";
        String RESUME_INSERT_2 = "ads_id_resume_insert_2";
        String RESUME_INSERT_3 = "ads_id_resume_insert_3";

        String VAPP_SPLASH_INSERT = "ads_id_vapp_splash_insert";
        String VAPP_SPLASH_INSERT_2 = "ads_id_vapp_splash_insert_2";
        String VAPP_SPLASH_INSERT_3 = "ads_id_vapp_splash_insert_3";

         String MAIN_INSERT_FB = "ads_id_main_insert_new_fb";
         String RESUME_INSERT_FB = "ads_id_resume_insert_new_fb";
         String VAPP_SPLASH_INSERT_FB = "ads_id_vapp_splash_insert_new_fb";

    }


}
