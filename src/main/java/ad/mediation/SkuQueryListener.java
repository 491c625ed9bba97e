/*
 * Billing callback that logs every SKU details response and passes the list to
 * PayManager.storeSubsSkuDetails only when the code is OK. On any other code nothing is passed on.
 */
package ad.mediation;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

public class SkuQueryListener implements SkuDetailsResponseListener {

    @Override
    public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
        Logger.log("PayManager", "onSkuDetailsResponse code " + responseCode + " list " + skuDetailsList);

        if (responseCode == BillingClient.BillingResponse.OK) {
            PayManager.getInstance().storeSubsSkuDetails(skuDetailsList);
        }
    }
}
