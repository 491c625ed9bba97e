/*
 * Singleton that answers the PurchaseListener calls for the remove-ads product, whose single SKU
 * is listed in NO_ADS_SKUS. isConnected reports the hasNoAds flag, which starts false.
 */
package ad.mediation;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;

public class NoAdsManager implements PurchaseListener {

    public static final String SKU_NO_ADS = "id_vip_no_ads";    // remove ads
    public static final List<String> NO_ADS_SKUS = new ArrayList<>();

    private static volatile NoAdsManager instance = null;

    static {
        NO_ADS_SKUS.add(SKU_NO_ADS);
    }


    private boolean hasNoAds = false;

    private NoAdsManager() {
    }

    /**
     * Uses double-checked locking on a volatile field, so concurrent first calls still create one
     * instance.
     */
    public static NoAdsManager getInstance() {
        if (instance == null) {
            synchronized (NoAdsManager.class) {
                if (instance == null) {
                    instance = new NoAdsManager();
                }
            }
        }

        return instance;
    }


    @Override
    public void onPurchasesUpdated(List<Purchase> purchases) {

    }

    @Override
    public boolean isConnected() {
        return hasNoAds;
    }

}
