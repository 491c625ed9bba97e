/*
 * Loads an interstitial for Vb.AD_OPEN_INTERSTITIAL through Preloader, then starts MSExitActivity
 * and checks that the exit screen shows that ready ad and finishes itself about a second later.
 */
package com.bellevo.muladapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.bellevo.muladapter.act.MSExitActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.callback.EmptyReportListener;
import app.preload.Preloader;

@RunWith(RobolectricTestRunner.class)
public class ExitScreenTest {

    @Test
    public void exitScreenShowsTheReadyInterstitialAndCloses() {
        Context context = RuntimeEnvironment.getApplication();
        // Preloader reads its slot config from the ad_slots string in remote_config. commit keeps
        // the write synchronous, so it is in place before the load begins.
        context.getSharedPreferences("remote_config", Context.MODE_PRIVATE).edit().putString("ad_slots",
                "{\"slots\":{\"" + Vb.AD_OPEN_INTERSTITIAL + "\":{\"entries\":[{\"kind\":\"admob\","
                        + "\"alias\":\"interstitial\",\"host\":\"unit\",\"name\":\"admob\"}]}}}").commit();
        final List<String> shown = new ArrayList<>();
        Preloader.getInstance(context).loadWithListener(Vb.AD_OPEN_INTERSTITIAL, new EmptyReportListener() {
            @Override
            public void onStart(String tag, String placement, String type) {
                shown.add(placement);
            }
        });
        // Running the looper completes the load, and the assertion requires the ad to be ready
        // before the exit screen starts.
        ShadowLooper.idleMainLooper();
        assertTrue(Preloader.getInstance(context).isDisplayed(Vb.AD_OPEN_INTERSTITIAL));

        ActivityController<MSExitActivity> exit = Robolectric.buildActivity(MSExitActivity.class).setup();
        // Once the exit screen has shown the ad, onStart has fired with the entry's host, unit, as
        // the placement.
        assertEquals(List.of("unit"), shown);
        assertFalse(exit.get().isFinishing());
        // One second of fake time is enough for the exit screen's delayed finish to run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(exit.get().isFinishing());
    }
}
