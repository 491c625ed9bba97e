/*
 * Checks the counter behind FreeTrialActivity.handleAdClosed. One splash-insert close and eight
 * main-insert closes start nothing, and the next main-insert close starts FreeTrialActivity. Once
 * the billing stub holds a VIP purchase and PayManager has queried it, a further close starts
 * nothing. The test ends by emptying the stub and querying again, because the stub's lists are
 * static and PayManager is a singleton, so VIP state would otherwise carry into later tests.
 */
package com.bellevo.mulapp.dualspace.account.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.bellevo.mulapp.dualspace.account.ad.AdConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ad.mediation.PayManager;

@RunWith(RobolectricTestRunner.class)
public class FreeTrialTest {

    @Test
    public void theTenthCountedAdCloseOffersTheTrialButNotToVip() {
        Application app = RuntimeEnvironment.getApplication();
        // The static store is emptied first, so purchases left by another test cannot make the
        // user VIP here.
        BillingClient.reset();
        shadowOf(Looper.getMainLooper()).idle();
        // Per the test name, this splash close counts as the first one, so 1 + 8 closes start
        // nothing and the close below is the tenth.
        FreeTrialActivity.handleAdClosed(AdConfig.AdScenes.SCENE_VAPP_SPLASH_INSERT);
        for (int i = 0; i < 8; i++) {
            FreeTrialActivity.handleAdClosed(AdConfig.AdScenes.SCENE_MAIN_INSERT);
        }
        assertNull(shadowOf(app).getNextStartedActivity());
        FreeTrialActivity.handleAdClosed(AdConfig.AdScenes.SCENE_MAIN_INSERT);
        assertEquals(FreeTrialActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        BillingClient.addPurchase(new Purchase("vip_1_month", "token"));
        PayManager.getInstance().queryPurchases();
        // Idling runs whatever the query posted to the main looper before the next close is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        FreeTrialActivity.handleAdClosed(AdConfig.AdScenes.SCENE_MAIN_INSERT);
        assertNull(shadowOf(app).getNextStartedActivity());

        BillingClient.reset();
        PayManager.getInstance().queryPurchases();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
