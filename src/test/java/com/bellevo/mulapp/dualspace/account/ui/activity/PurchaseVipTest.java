/*
 * Fills the billing stub with two subscriptions and opens PurchaseVipActivity, expecting one row
 * per product in layout_sku. Clicking the first row should leave the user without VIP and show the
 * subscribe_failure toast, because the stub never adds a purchase on its own. The rows should stay
 * in place afterwards.
 */
package com.bellevo.mulapp.dualspace.account.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetails;
import com.bellevo.mulapp.dualspace.account.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ad.mediation.PayManager;

@RunWith(RobolectricTestRunner.class)
public class PurchaseVipTest {

    @Test
    public void vipScreenListsTheCatalogueAndAPurchaseEndsUnpaid() {
        BillingClient.reset();
        // Prices are in micros: 4990000 is 4.99 USD, and 29990000 below is 29.99 USD.
        BillingClient.addSkuDetails(new SkuDetails("vip_1_month", "subs", "P1M", 4990000, "USD"));
        BillingClient.addSkuDetails(new SkuDetails("vip_1_year", "subs", "P1Y", 29990000, "USD"));
        // The catalogue is filled before the activity exists, so its first query already sees both
        // products.
        shadowOf(Looper.getMainLooper()).idle();

        PurchaseVipActivity activity = Robolectric.buildActivity(PurchaseVipActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup rows = activity.findViewById(R.id.layout_sku);
        assertEquals(2, rows.getChildCount());

        rows.getChildAt(0).performClick();
        // Idling lets the purchase flow's main-looper callbacks run before the VIP state and the
        // toast are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(PayManager.getInstance().isVipPurchased());
        assertEquals(activity.getString(R.string.subscribe_failure), ShadowToast.getTextOfLatestToast());
        assertEquals(2, rows.getChildCount());
    }
}
