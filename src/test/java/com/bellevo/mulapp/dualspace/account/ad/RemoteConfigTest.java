package com.bellevo.mulapp.dualspace.account.ad;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

import ad.mediation.AppSettings;
import ad.mediation.HttpEngine;
import server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {

    private ReplacementServer server;

    @Before
    public void startServer() throws Exception {
        server = new ReplacementServer(0, new File("stubs/server/data.json"), new File("stubs/server/files"));
        server.start();
        System.setProperty(HttpEngine.SERVER_SETTING, "http://127.0.0.1:" + server.port());
    }

    @After
    public void stopServer() {
        System.clearProperty(HttpEngine.SERVER_SETTING);
        server.stop();
    }

    @Test
    public void serviceConfigRefreshAppliesTheServersAdIds() throws Exception {
        AppSettings.setLastHttpReqTime(0);
        AdConfigHelper.requestServiceConfig();
        for (int i = 0; i < 100 && !"replacement-main-banner".equals(AdConfig.AdMobUnits.ADMOB_UNIT_5); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertEquals("replacement-main-banner", AdConfig.AdMobUnits.ADMOB_UNIT_5);
        assertEquals("replacement-app-id", AdConfig.AdMobUnits.ADMOB_APP_ID);
        assertEquals(2, AppSettings.getInsertAdInterval());
    }
}
