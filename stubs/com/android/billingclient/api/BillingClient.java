// Stand-in for Google Play Billing (1.x shape): a store that holds only what a test's own call adds; by itself it sells nothing.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {

    public interface BillingResponse {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
    }

    public interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    private static final List<SkuDetails> catalogue = new ArrayList<>();
    private static final List<Purchase> purchases = new ArrayList<>();

    /** For tests only: a product the store offers. */
    public static synchronized void addSkuDetails(SkuDetails details) {
        catalogue.add(details);
    }

    /** For tests only: a purchase the user holds. */
    public static synchronized void addPurchase(Purchase purchase) {
        purchases.add(purchase);
    }

    /** For tests only: the store as it starts, empty. */
    public static synchronized void reset() {
        catalogue.clear();
        purchases.clear();
    }

    /**
     * Static and synchronous here, with no response code; Play Billing queries through a connected
     * client instance and delivers results to a listener.
     */
    public static synchronized List<SkuDetails> querySkuDetails(String type, List<String> skus) {
        List<SkuDetails> result = new ArrayList<>();
        for (SkuDetails details : catalogue) {
            if (details.getType().equals(type) && skus.contains(details.getSku())) {
                result.add(details);
            }
        }
        return result;
    }

    public static synchronized List<Purchase> queryPurchases(List<String> skus) {
        List<Purchase> result = new ArrayList<>();
        for (Purchase purchase : purchases) {
            if (skus.contains(purchase.getSku())) {
                result.add(purchase);
            }
        }
        return result;
    }
}
