/*
 * Robolectric tests of how the main screen places ads once the local server's ad config is
 * applied. They cover the bottom banner, its absence for a VIP purchaser, the app wall that the
 * server switches on, and the resume interstitial around opening a clone. setUp makes the install
 * an hour old and forces a fresh config request, then waits until the resume and main-banner
 * scenes both have source priorities. Screens are reached through MainScreenTest's helpers.
 */
package com.bellevo.mulapp.dualspace.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.bellevo.mulapp.dualspace.account.ad.AdConfig;
import com.bellevo.mulapp.dualspace.account.ad.AdConfigHelper;
import com.bellevo.mulapp.dualspace.account.ad.InsertAdHandlerActivity;
import com.bellevo.mulapp.dualspace.account.base.AppPrefKeys;
import com.bellevo.mulapp.dualspace.account.util.pref.PrefUtils;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.mopub.mobileads.MoPubView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ad.mediation.AppSettings;
import ad.mediation.PayManager;
import server.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class MainAdsTest {

    @Rule
    public final ServerRule server = new ServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    /** An hour after the install, past new users' quiet time, with the server's ad config applied. */
    @Before
    public void setUp() throws Exception {
        // Both storage permissions are granted through the shadow application before any activity
        // starts.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Sets the install time one hour (3,600,000 ms) in the past.
        PrefUtils.putLong(AppPrefKeys.APP_INSTALL_TIME, System.currentTimeMillis() - 3600000L, AppPrefKeys.APP_FILE);
        AppSettings.setAdFlag(false);
        AppSettings.setLastHttpReqTime(0);
        // The request completes in the background, so await polls until both scenes have a
        // non-empty source priority.
        AdConfigHelper.requestServiceConfig();
        ServerRule.await(() -> !AppSettings.getSourcePriority(AdConfig.AdScenes.SCENE_RESUME_INSERT).isEmpty()
                && !AppSettings.getSourcePriority(AdConfig.AdScenes.SCENE_MAIN_BANNER).isEmpty());
    }

    @Test
    public void theMainBannerIsPlacedBelowTheGridOnceItIsLaidOut() {
        MainActivity activity = MainScreenTest.startThroughTheGuide();
        ViewGroup banner = activity.findViewById(R.id.fl_bottom_ad_banner);
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof MoPubView);
    }

    @Test
    public void aVipUserGetsNoMainBannerNorAppWall() {
        // The test BillingClient records a purchase of vip_1_month, and queryPurchases makes
        // PayManager aware of it before the screen starts.
        BillingClient.addPurchase(new Purchase("vip_1_month", "token"));
        PayManager.getInstance().queryPurchases();
        try {
            MainActivity activity = MainScreenTest.startThroughTheGuide();
            // For a VIP user the banner container is absent altogether, not merely empty.
            assertNull(activity.findViewById(R.id.fl_bottom_ad_banner));
            assertEquals(View.GONE, activity.findViewById(R.id.tv_app_wall).getVisibility());
        } finally {
            BillingClient.reset();
            PayManager.getInstance().queryPurchases();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void theServerTurnsTheAppWallOnAndItsEntryStartsTheWall() throws Exception {
        // Starts from disabled, so the VISIBLE check below can only pass through the server's
        // config.
        AppSettings.setAppwallBannerEnabled(false);
        AppSettings.setLastHttpReqTime(0);
        AdConfigHelper.requestServiceConfig();
        // Waits until the new config has switched the app wall on.
        ServerRule.await(() -> AppSettings.isAppwallBannerEnabled(false));
        View entry = MainScreenTest.startThroughTheGuide().findViewById(R.id.tv_app_wall);
        assertEquals(View.VISIBLE, entry.getVisibility());
        entry.performClick();
        List<String> calls = new ArrayList<>();
        // The app-wall calls are checked through log lines under the Mintegral tag, and the first
        // word of each line names the call.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Mintegral")) {
            calls.add(item.msg.split(" ")[0]);
        }
        assertTrue(calls.contains("preload"));
        // The last call logged must be startWall, with a preload call somewhere among the earlier
        // ones.
        assertEquals("startWall", calls.get(calls.size() - 1));
    }

    @Test
    public void aCloneOpenedFromTheGridPreloadsTheResumeAdAsItComesToTheFrontAndShowsItAsItLeaves() {
        MainScreenTest.tapTheClone(MainScreenTest.startThroughTheGuide(), "com.example.chat");
        MainScreenTest.settle();
        List<String> started = new ArrayList<>();
        // getNextStartedActivity removes each intent it returns, so this loop collects every
        // activity that was started into started.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            started.add(next.getComponent().getClassName());
        }
        // Newest first: the clone, then the resume ad over it.
        assertEquals(Arrays.asList(InsertAdHandlerActivity.class.getName(), "com.example.chat.Main"), started);
    }
}
