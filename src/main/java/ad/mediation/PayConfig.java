/*
 * Reads and writes the ad-free and subscription settings in the preference file pay_config through
 * PrefUtils, one static getter and setter per key. Each getter supplies a default for when nothing
 * is stored yet. The show id list is kept as one comma-joined string and split again on read.
 */
package ad.mediation;

import android.text.TextUtils;

import com.bellevo.mulapp.dualspace.account.util.pref.PrefUtils;

public class PayConfig {
    private static final String PREF_NAME = "pay_config";
    private static final String KEY_CLOSE_ADS_COUNT = "key_close_ads_count";
    private static final String KEY_FREE_TRIAL_COUNT = "key_show_free_trial_count";
    private static final String KEY_FREE_TRIAL_MAX_COUNT = "key_show_free_trial_max_count";
    private static final String KEY_NOT_AD = "key_subscribe_not_ad";
    private static final String KEY_NOT_AD_ENABLE = "key_subscribe_not_ad_enable";
    private static final String KEY_NOT_AD_RECOMMEND = "key_subscribe_not_ad_recommend";
    private static final String KEY_SHOW_ID_LIST = "key_subscribe_show_id_list";
    /**
     * Used whenever no show id list has been stored, so a fresh install reads four ids.
     */
    private static final String DEFAULT_SHOW_ID_LIST = "1,3,6,12";
    private static final String DEFAULT_RECOMMEND_SKU = "vip_6_month";
    public static final int DEFAULT_RETRY_COUNT = 10;
    private static final int FREE_TRIAL_MAX_COUNT = 500;

    public static void setNotAdSku(String sku) {
        PrefUtils.putString(KEY_NOT_AD, sku, PREF_NAME);
    }

    public static String getNotAdSku() {
        return PrefUtils.getString(KEY_NOT_AD, null, PREF_NAME);
    }

    /**
     * What gets stored is the result of VipManager's skuForMonths for the argument, not the
     * argument itself.
     */
    public static void setRecommendSku(String sku) {
        PrefUtils.putString(KEY_NOT_AD_RECOMMEND, VipManager.getInstance().skuForMonths(sku), PREF_NAME);
    }

    public static String getRecommendSku() {
        return PrefUtils.getString(KEY_NOT_AD_RECOMMEND, DEFAULT_RECOMMEND_SKU, PREF_NAME);
    }

    public static void setNotAdEnabled(boolean enabled) {
        PrefUtils.putBoolean(KEY_NOT_AD_ENABLE, enabled, PREF_NAME);
    }

    /**
     * Defaults to true, so the ad-free option counts as enabled until it is explicitly turned off.
     */
    public static boolean isNotAdEnabled() {
        return PrefUtils.getBoolean(KEY_NOT_AD_ENABLE, true, PREF_NAME);
    }

    /**
     * Wraps back to zero at 100000: a stored 99999 becomes 100000 here and is saved as 0.
     */
    public static void incrementCloseAdsCount() {
        int count = getCloseAdsCount() + 1;
        if (count >= 100000) {
            count = 0;
        }
        Logger.log("AdManager", new Object[]{"IncrementCloseAdsCount=" + count});
        PrefUtils.putInt(KEY_CLOSE_ADS_COUNT, count, PREF_NAME);
    }

    public static void resetCloseAdsCount() {
        PrefUtils.putInt(KEY_CLOSE_ADS_COUNT, 0, PREF_NAME);
    }

    public static int getCloseAdsCount() {
        return PrefUtils.getInt(KEY_CLOSE_ADS_COUNT, 0, PREF_NAME);
    }

    public static void setFreeTrialCount(int count) {
        PrefUtils.putInt(KEY_FREE_TRIAL_COUNT, count, PREF_NAME);
    }

    public static int getFreeTrialCount() {
        return PrefUtils.getInt(KEY_FREE_TRIAL_COUNT, 0, PREF_NAME);
    }

    public static void setFreeTrialMaxCount(int count) {
        PrefUtils.putInt(KEY_FREE_TRIAL_MAX_COUNT, count, PREF_NAME);
    }

    /**
     * Falls back to 500 when no maximum has been stored.
     */
    public static int getFreeTrialMaxCount() {
        return PrefUtils.getInt(KEY_FREE_TRIAL_MAX_COUNT, FREE_TRIAL_MAX_COUNT, PREF_NAME);
    }

    /**
     * A null array leaves the stored value unchanged; ["1", "3"] is saved as "1,3", and an empty
     * array saves an empty string.
     */
    public static void setShowIdList(String[] showIdList) {
        if (showIdList == null) {
            return;
        }
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < showIdList.length; i++) {
            buffer.append(showIdList[i]);
            if (i != showIdList.length - 1) {
                buffer.append(",");
            }
        }
        PrefUtils.putString(KEY_SHOW_ID_LIST, buffer.toString(), PREF_NAME);
    }

    /**
     * An empty stored string yields null rather than an empty array; with nothing stored, the
     * default gives ["1", "3", "6", "12"].
     */
    public static String[] getShowIdList() {
        String showIdListStr = PrefUtils.getString(KEY_SHOW_ID_LIST, DEFAULT_SHOW_ID_LIST, PREF_NAME);
        if (TextUtils.isEmpty(showIdListStr)) {
            return null;
        }
        String[] showIdArr = showIdListStr.split(",");
        if (showIdArr == null) {
            return null;
        }
        return showIdArr;
    }
}
