// Stand-in for Google Play Billing (1.x shape): a purchase.
package com.android.billingclient.api;

public class Purchase {

    private final String sku;
    private final String purchaseToken;

    /**
     * Play Billing's constructor takes the purchase JSON and signature.
     */
    public Purchase(String sku, String purchaseToken) {
        this.sku = sku;
        this.purchaseToken = purchaseToken;
    }

    public String getSku() {
        return sku;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    @Override
    public String toString() {
        return "Purchase{" + sku + "}";
    }
}
