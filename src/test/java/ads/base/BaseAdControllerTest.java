/*
 * Checks, using fake main-looper time, that setSuspended(true) lifts itself: the controller is
 * still suspended at 59 s and no longer suspended at 61 s, so the timeout falls between the two.
 */
package ads.base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.service.config.AdSource;

@RunWith(RobolectricTestRunner.class)
public class BaseAdControllerTest {

    @Test
    public void suspensionEndsAfterAMinute() {
        InterstitialAdController controller = new InterstitialAdController();
        controller.init(RuntimeEnvironment.getApplication(), new AdSource(new JSONObject()));
        controller.setSuspended(true);
        // idleMainLooper runs only tasks that fall due within the given span, so the unsuspend
        // must be posted to the main looper.
        ShadowLooper.idleMainLooper(59, TimeUnit.SECONDS);
        assertTrue(controller.isSuspended());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(controller.isSuspended());
    }
}
