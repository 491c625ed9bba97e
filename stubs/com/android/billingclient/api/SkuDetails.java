// Stand-in for Google Play Billing (1.x shape): a product of the store.
package com.android.billingclient.api;

public class SkuDetails {

    private final String sku;
    private final String type;
    private final String subscriptionPeriod;
    private final long priceAmountMicros;
    private final String priceCurrencyCode;

    /**
     * Play Billing builds SkuDetails from a JSON string instead; here every field is taken as
     * given.
     */
    public SkuDetails(String sku, String type, String subscriptionPeriod, long priceAmountMicros, String priceCurrencyCode) {
        this.sku = sku;
        this.type = type;
        this.subscriptionPeriod = subscriptionPeriod;
        this.priceAmountMicros = priceAmountMicros;
        this.priceCurrencyCode = priceCurrencyCode;
    }

    public String getSku() {
        return sku;
    }

    public String getType() {
        return type;
    }

    public String getSubscriptionPeriod() {
        return subscriptionPeriod;
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }

    @Override
    public String toString() {
        return "SkuDetails{" + sku + "}";
    }
}
