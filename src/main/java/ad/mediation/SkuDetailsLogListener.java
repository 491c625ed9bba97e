/*
 * Billing callback that only logs the response code and the returned SKU details, whatever the
 * result.
 */
package ad.mediation;

import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

public class SkuDetailsLogListener implements SkuDetailsResponseListener {

    @Override
    public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
        Logger.log("VipSkuDetailsResponseListener", "onSkuDetailsResponse code " + responseCode + " list " + skuDetailsList);
    }
}
