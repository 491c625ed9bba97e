/*
 * Caches the SKU details it receives in PayManager's in-app list when the response code is 0 and
 * only logs any other response.
 */
package ad.mediation;

import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

public class SkuDetailsResponder implements SkuDetailsResponseListener {
    public void onSkuDetailsResponse(int code, List<SkuDetails> list) {
        Logger.log(PayManager.TAG, "onceSkuDetailsResponseListener code " + code + " list " + list);
        if (code == 0) {
            PayManager.getInstance().storeInAppSkuDetails(list);
        }
    }
}
