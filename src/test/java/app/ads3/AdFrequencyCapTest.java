/*
 * Checks that the per-network impression cap trips once recorded impressions reach the given
 * count, and that sampling rejects at 0 and accepts at 100.
 */
package app.ads3;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdFrequencyCapTest {

    @Test
    public void capStopsTheNetworkAtItsCount() {
        AdFrequencyCap cap = AdFrequencyCap.getInstance(RuntimeEnvironment.getApplication());
        assertFalse(cap.isCapReached("network", 2));
        cap.recordImpression("network", new app.service.config.AdNetworkConfig(new org.json.JSONObject()));
        assertFalse(cap.isCapReached("network", 2));
        cap.recordImpression("network", new app.service.config.AdNetworkConfig(new org.json.JSONObject()));
        // Two impressions against a cap of 2 reach the cap, so the check fires when the count
        // equals the cap and not only when it exceeds it.
        assertTrue(cap.isCapReached("network", 2));
        assertFalse(cap.passesSampling(0));
        assertTrue(cap.passesSampling(100));
    }
}
