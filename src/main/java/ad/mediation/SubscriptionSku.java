/*
 * Turns a billing SkuDetails into display fields for a subscription offer. The constructor first
 * parses the period into months, which also sets periodText. It then divides the price by that
 * count, picks a title and builds a price-per-unit description. Later steps read what earlier ones
 * set, so their order matters.
 */
package ad.mediation;

import android.content.Context;
import android.text.TextUtils;

import com.android.billingclient.api.SkuDetails;
import com.bellevo.mulapp.dualspace.account.R;
import com.bellevo.mulapp.framework.utils.AppContextHolder;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Currency;

public class SubscriptionSku {

    /**
     * Characters kept when pulling the number out of a period. The dot lets "1.5" through, and
     * Integer.valueOf then rejects it.
     */
    public static final String DIGITS = "0123456789.";

    public String skuType;
    public String sku;
    public int periodMonths;    // subscription length in months, 0 if it can not be parsed
    public String priceText;    // price for one month, formatted in the currency of the sku
    public String priceDescription; // monthly price followed by its unit
    public boolean trialEligible;

    public boolean freeTrial;
    public String title;
    public String periodText;


    public SubscriptionSku() {
    }

    public SubscriptionSku(SkuDetails details) {
        if (details == null) {
            throw new IllegalArgumentException("skuDetails is null");
        }

        Context context = AppContextHolder.getContext();
        skuType = details.getType();
        sku = details.getSku();

        periodMonths = parsePeriodMonths(details);
        priceText = formatPrice(details, periodMonths);

        // The recommended SKU always gets the free-trial title and flags, whatever its period.
        if (TextUtils.equals(sku, PayConfig.getRecommendSku())) {
            freeTrial = true;
            trialEligible = true;
            title = context.getString(R.string.three_day_free_trial);
        } else if (periodMonths == 1) {
            title = context.getString(R.string.one_month);
        } else {
            // Reached for any period but one month, including 0. periodText is "12" for a yearly
            // SKU and the raw period string when parsing failed.
            title = String.format(context.getString(R.string.other_months), periodText);
        }


        StringBuilder priceDescBuilder = new StringBuilder();
        priceDescBuilder.append(priceText);
        priceDescBuilder.append(" / ");
        // With an unknown period priceText holds the full price, so the unit is the period text
        // rather than a month.
        if (periodMonths == 0) {
            priceDescBuilder.append(String.format(context.getString(R.string.other_months), periodText));
        } else {
            priceDescBuilder.append(context.getString(R.string.unit_month));
        }
        priceDescription = priceDescBuilder.toString();
    }

    /**
     * Reads an ISO 8601 period: the digits give the count and the last character the unit. "P3M"
     * gives 3, and "P1Y" gives 12 with periodText "12". "P1W" and "P1.5M" fail, leave the raw
     * string in periodText and return 0.
     */
    private int parsePeriodMonths(SkuDetails skuDetails) {
        String subscriptionPeriod = skuDetails.getSubscriptionPeriod();
        if (TextUtils.isEmpty(subscriptionPeriod)) {
            periodText = subscriptionPeriod;
            return 0;
        }

        StringBuilder sb = new StringBuilder();

        char[] chars = subscriptionPeriod.toCharArray();

        String lastIndexText = subscriptionPeriod.substring(subscriptionPeriod.length() - 1);

        for (char c : chars) {
            // keep only digits and the decimal point
            if (DIGITS.indexOf(c) != -1) {
                sb.append(c);
            }
        }

        try {
            periodText = sb.toString();
            final int tempPeriodMonths = Integer.valueOf(periodText);
            if (TextUtils.equals(lastIndexText, "M")) {
                return tempPeriodMonths;
            } else if (TextUtils.equals(lastIndexText, "Y")) {
                periodText = (tempPeriodMonths * 12) + "";
                return tempPeriodMonths * 12;
            }

            throw new NumberFormatException("can not calculate period, do not match pattern P3M, P1Y");
        } catch (NumberFormatException e) {
            e.printStackTrace();
            periodText = subscriptionPeriod;
        }

        return 0;
    }

    private String formatPrice(SkuDetails skuDetails, int subscriptionPeriod) {
        BigDecimal priceInDecimal = BigDecimal.valueOf(skuDetails.getPriceAmountMicros());
        BigDecimal million = BigDecimal.valueOf(1000000L);

        // Converts micros to currency units rounded to cents, then to a monthly price. For example
        // 29990000 micros over 3 months is 29.99 / 3 = 9.9967, which rounds to 10.00.
        BigDecimal acturalPriceForMonths = priceInDecimal.divide(million, 2, RoundingMode.HALF_UP);
        // an unknown period keeps the full price instead of dividing by zero
        BigDecimal price = subscriptionPeriod > 0
                ? acturalPriceForMonths.divide(BigDecimal.valueOf(subscriptionPeriod), 2, RoundingMode.HALF_UP)
                : acturalPriceForMonths;
        // Uses the default locale's currency layout with the SKU's own currency code.
        NumberFormat numberFormat = NumberFormat.getCurrencyInstance();
        numberFormat.setCurrency(Currency.getInstance(skuDetails.getPriceCurrencyCode()));
        return numberFormat.format(price.doubleValue());
    }

}
