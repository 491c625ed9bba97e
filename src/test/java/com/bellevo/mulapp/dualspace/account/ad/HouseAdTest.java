package com.bellevo.mulapp.dualspace.account.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.bellevo.mulapp.dualspace.account.R;
import com.bellevo.mulapp.dualspace.account.ui.activity.DualspaceInsertActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import ad.mediation.DualSpaceAdProvider;
import server.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class HouseAdTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void theHouseAdShowsTheRecommendScreenWhichOpensTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String image = "https://files.example/hw/rcmd/house.png";
        AdConfigHelper.requestCleanAppDownload();
        for (int i = 0; i < 100 && !RecommendManager.isImageCached(image); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        DualSpaceAdProvider houseAds = new DualSpaceAdProvider();
        assertTrue(houseAds.isInterstitialReady(AdConfig.AdScenes.SCENE_MAIN_INSERT));

        houseAds.showInterstitial(app, AdConfig.AdScenes.SCENE_MAIN_INSERT);
        Intent shown = shadowOf(app).getNextStartedActivity();
        DualspaceInsertActivity screen = Robolectric.buildActivity(DualspaceInsertActivity.class, shown).setup().get();
        screen.findViewById(R.id.btn_ad).performClick();
        assertEquals("https://example.com/house", shadowOf(app).getNextStartedActivity().getDataString());
    }
}
