/*
 * Receiver for billing purchase updates that also reports whether it is connected.
 */
package ad.mediation;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface PurchaseListener {
    public boolean isConnected();
    public void onPurchasesUpdated(List<Purchase> purchases);
}
