/*
 * Checks that a service config refresh from the test server overwrites the static AdMob ids in
 * AdConfig and the stored insert interval.
 */
package com.bellevo.mulapp.dualspace.account.ad;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ad.mediation.AppSettings;
import server.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void serviceConfigRefreshAppliesTheServersAdIds() throws Exception {
        // A known starting value means the wait ends only once the refresh has written the
        // server's banner id.
        AdConfig.AdMobUnits.ADMOB_UNIT_5 = "before";
        AppSettings.setLastHttpReqTime(0);
        AdConfigHelper.requestServiceConfig();
        ServerRule.await(() -> "replacement-main-banner".equals(AdConfig.AdMobUnits.ADMOB_UNIT_5));
        assertEquals("replacement-main-banner", AdConfig.AdMobUnits.ADMOB_UNIT_5);
        assertEquals("replacement-app-id", AdConfig.AdMobUnits.ADMOB_APP_ID);
        assertEquals(2, AppSettings.getInsertAdInterval());
    }
}
