/*
 * Exercises interstitial ads against the test server. It covers the main interstitial loading
 * through the server's ordered chain of ad sources, the house ad served by DualSpaceAdProvider and
 * the screen it opens, and chains or house ads that cannot show. Each test first pulls
 * configuration through AdConfigHelper and waits on ServerRule until the expected settings are
 * stored. It then drives AdManager or the provider directly on the application context and reads
 * the started activities from Robolectric.
 */
package com.bellevo.mulapp.dualspace.account.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.bellevo.mulapp.dualspace.account.R;
import com.bellevo.mulapp.dualspace.account.base.AppPrefKeys;
import com.bellevo.mulapp.dualspace.account.ui.activity.DualspaceInsertActivity;
import com.bellevo.mulapp.dualspace.account.util.pref.PrefUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import ad.mediation.AppSettings;
import ad.mediation.DualSpaceAdProvider;
import server.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {

    @Rule
    public final ServerRule server = new ServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Requests the house-ad data, then waits both for the maininsert JSON to be stored and for its
     * image to be cached, so that readiness is checked only after both are present.
     */
    private static void fetchTheHouseAd() throws InterruptedException {
        AdConfigHelper.requestCleanAppDownload();
        ServerRule.await(() -> !AppSettings.getRcmdCustomJsonData("maininsert").isEmpty()
                && RecommendManager.isImageCached("https://files.example/hw/rcmd/house.png"));
    }

    @Test
    public void theMainInterstitialIsPreloadedAndShownThroughTheServersSourceChain() throws Exception {
        // The chain is 1003 (no provider, skipped), 1004 (no house ad fetched, fails), then 1001.
        // Installed an hour ago, past the quiet time of new users.
        PrefUtils.putLong(AppPrefKeys.APP_INSTALL_TIME, System.currentTimeMillis() - 3600000L, AppPrefKeys.APP_FILE);
        // Sets the last request time to 0, so no recent request is on record when the service
        // config is asked for.
        AppSettings.setLastHttpReqTime(0);
        AdConfigHelper.requestServiceConfig();
        // Waits until the server's source order for the main insert scene has been stored, before
        // preloading reads it.
        ServerRule.await(() -> !AppSettings.getSourcePriority(AdConfig.AdScenes.SCENE_MAIN_INSERT).isEmpty());
        AdManager.getInstance().preloadAds(app, false);
        // Runs the load callbacks posted to the main looper, so the chain reaches a ready source
        // before the show.
        shadowOf(Looper.getMainLooper()).idle();

        AdManager.getInstance().showMainInsert(app);
        // A ready main interstitial is shown through MainInsertAdHandlerActivity, recorded as the
        // next started activity.
        assertEquals(MainInsertAdHandlerActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theHouseAdShowsTheRecommendScreenWhichOpensTheApp() throws Exception {
        fetchTheHouseAd();
        // A fresh provider is enough, since readiness comes from the stored house-ad data rather
        // than from anything held by the instance.
        DualSpaceAdProvider houseAds = new DualSpaceAdProvider();
        assertTrue(houseAds.isInterstitialReady(AdConfig.AdScenes.SCENE_MAIN_INSERT));

        houseAds.showInterstitial(app, AdConfig.AdScenes.SCENE_MAIN_INSERT);
        Intent shown = shadowOf(app).getNextStartedActivity();
        // The recorded intent builds the house ad's screen, and its ad button is expected to open
        // the jump URL from the server's data.
        DualspaceInsertActivity screen = Robolectric.buildActivity(DualspaceInsertActivity.class, shown).setup().get();
        screen.findViewById(R.id.btn_ad).performClick();
        assertEquals("https://example.com/house", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void aSceneWithNoUnitChainOrNoWeightedHouseAdFailsOverWithoutACrash() {
        // A one-element array lets the anonymous callback record the failure, since captured
        // locals must be effectively final.
        boolean[] failed = {false};
        // SOURCE_1002 is asked for on the main banner scene from chain index 0, and the callback
        // must report failure, not throw, once the posted work runs.
        AdManager.getInstance().loadInsertChain(app, Collections.singletonList(AdConfig.AdSourceIds.SOURCE_1002),
                AdConfig.AdScenes.SCENE_MAIN_BANNER, 0, new AdManager.AdCallback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onFailure() {
                        failed[0] = true;
                    }
                });
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(failed[0]);

        // A complete house ad whose only weight in probs is 0 is expected not to be ready.
        AppSettings.setRcmdCustomJsonData("maininsert", "{\"pkg_names\": [\"com.example.house\"], \"img_urls_ex\": [\"https://files.example/hw/rcmd/house.png\"], \"jump_urls\": [\"https://example.com/house\"], \"probs\": [0]}");
        assertFalse(new DualSpaceAdProvider().isInterstitialReady(AdConfig.AdScenes.SCENE_MAIN_INSERT));
    }
}
