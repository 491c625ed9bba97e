/*
 * Tracks VIP state across the four subscription SKUs in SKU_LIST, keyed by their length in months.
 * The state starts from the SKU stored in PayConfig. Each purchase update replaces it and writes
 * the first purchased SKU back, so a later instance starts from the same state.
 */
package ad.mediation;

import android.text.TextUtils;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;

public class VipManager implements PurchaseListener {

    public static final int MONTHS_ONE = 1;
    public static final int MONTHS_THREE = 3;
    public static final int MONTHS_SIX = 6;
    public static final int MONTHS_TWELVE = 12;

    public static final String SKU_ONE_MONTH = "vip_1_month";
    public static final String SKU_THREE_MONTHS = "vip_3_month";
    public static final String SKU_SIX_MONTHS = "vip_6_month";
    public static final String SKU_ONE_YEAR = "vip_1_year";
    public static final KeyedStringList<String> SKU_LIST = new KeyedStringList<>();

    private static volatile VipManager instance = null;

    static {
        SKU_LIST.put(MONTHS_ONE, SKU_ONE_MONTH);
        SKU_LIST.put(MONTHS_THREE, SKU_THREE_MONTHS);
        SKU_LIST.put(MONTHS_SIX, SKU_SIX_MONTHS);
        SKU_LIST.put(MONTHS_TWELVE, SKU_ONE_YEAR);
    }

    private boolean isVip;

    /**
     * VIP only when the stored SKU equals one of the four subscription SKUs; an empty or other
     * value leaves it false.
     */
    private VipManager() {
        isVip = false;

        final String notAdSku = PayConfig.getNotAdSku();
        for (int i = 0; i < SKU_LIST.size(); i++) {
            final String sku = SKU_LIST.getAt(i);
            if (TextUtils.equals(notAdSku, sku)) {
                isVip = true;
                break;
            }
        }
    }

    public static VipManager getInstance() {
        if (instance == null) {
            synchronized (VipManager.class) {
                if (instance == null) {
                    instance = new VipManager();
                }
            }
        }

        return instance;
    }

    /**
     * Parses a month count and looks it up by key: "3" gives "vip_3_month", and text that is not
     * an integer gives "".
     */
    public String skuForMonths(String monthText) {
        try {
            final int months = Integer.valueOf(monthText);
            return SKU_LIST.getByKey(months);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Builds a fresh list on each call, so callers can change it without touching SKU_LIST.
     */
    public List<String> getSkus() {
        List<String> skuList = new ArrayList<>();
        for (int i = 0; i < SKU_LIST.size(); i++) {
            skuList.add(SKU_LIST.getAt(i));
        }

        return skuList;
    }

    /**
     * Only the first purchase's SKU is stored. An empty list clears the stored SKU to "" and drops
     * VIP.
     */
    @Override
    public void onPurchasesUpdated(List<Purchase> purchases) {
        if (purchases.size() > 0) {
            isVip = true;
            PayConfig.setNotAdSku(purchases.get(0).getSku());
        } else {
            isVip = false;
            PayConfig.setNotAdSku("");
        }
    }

    @Override
    public boolean isConnected() {
        return isVip;
    }
}
