/*
 * Robolectric tests of Preloader's waterfall for each slot. slots writes the remote config,
 * loadWithListener tries the slot's entries in order, and Events records what the listener hears.
 * Each entry's host is reported as the placement. BROKEN, which has no host, is the entry that
 * fails and passes the load on to the next one. JUnit creates a fresh test object for every test,
 * so each test gets a fresh Events, but the Preloader singleton is shared.
 */
package app.preload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.callback.EmptyReportListener;

@RunWith(RobolectricTestRunner.class)
public class PreloaderTest {

    /**
     * The two %s fill the alias and then the host suffix: ("interstitial", "a") gives host unit-a,
     * which callbacks report as the placement.
     */
    private static final String GOOD = "{\"kind\":\"admob\",\"alias\":\"%s\",\"host\":\"unit-%s\",\"name\":\"admob\"}";
    private static final String BROKEN = "{\"kind\":\"admob\",\"alias\":\"interstitial\",\"name\":\"admob\"}";

    private Context context;
    private final Events events = new Events();

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    private void slots(String tag, String... entries) {
        // Example: slots("main", X) stores {"slots":{"main":{"timeoutMs":30000,"entries":[X]}}}.
        // commit writes synchronously, so the config is in place before Preloader reads it.
        String json = "{\"slots\":{\"" + tag + "\":{\"timeoutMs\":30000,\"entries\":[" + String.join(",", entries) + "]}}}";
        context.getSharedPreferences("remote_config", Context.MODE_PRIVATE).edit().putString("ad_slots", json).commit();
    }

    @Test
    public void interstitialLoadsThroughTheWaterfallAndShows() {
        slots("main", String.format(GOOD, "interstitial", "a"));
        Preloader preloader = Preloader.getInstance(context);
        preloader.loadWithListener("main", events);
        // Running the looper lets the load finish. The interstitial is then displayed without any
        // further call, as the assertion below requires.
        ShadowLooper.idleMainLooper();

        assertEquals(List.of("complete main unit-a"), events.log);
        assertTrue(preloader.isDisplayed("main"));
        // The start and event callbacks arrive only after release and a looper run, not during the
        // load.
        preloader.release("main");
        ShadowLooper.idleMainLooper();
        assertFalse(preloader.isDisplayed("main"));
        assertEquals(List.of("complete main unit-a", "start main unit-a", "event main unit-a"), events.log);
    }

    @Test
    public void bannerIsPlacedInTheContainer() {
        slots("bottom", String.format(GOOD, "banner", "b"));
        Preloader preloader = Preloader.getInstance(context);
        preloader.loadWithListener("bottom", events);
        ShadowLooper.idleMainLooper();

        assertTrue(preloader.canShow("bottom"));
        FrameLayout container = new FrameLayout(context);
        // showView adds the banner to container and uses it up, so canShow turns false afterwards.
        preloader.showView("bottom", container);
        assertEquals(1, container.getChildCount());
        assertFalse(preloader.canShow("bottom"));
    }

    @Test
    public void failingSourceFallsThroughToTheNext() {
        // The broken first entry must fail and pass the load to the second, so only unit-c
        // completes.
        slots("main", BROKEN, String.format(GOOD, "interstitial", "c"));
        Preloader preloader = Preloader.getInstance(context);
        preloader.loadWithListener("main", events);
        ShadowLooper.idleMainLooper();

        assertEquals(List.of("complete main unit-c"), events.log);
        assertTrue(preloader.isDisplayed("main"));
    }

    @Test
    public void everySourceFailingReportsTheFailureOnce() {
        slots("main", BROKEN, BROKEN);
        Preloader preloader = Preloader.getInstance(context);
        preloader.loadWithListener("main", events);
        ShadowLooper.idleMainLooper();
        // Two more minutes of fake time go past the slot's 30000 ms timeout, so any late timeout
        // or retry would also be counted in failures.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.MINUTES);

        assertEquals(1, events.failures);
        assertFalse(preloader.isDisplayed("main"));
    }

    @Test
    public void unknownSlotFailsAtOnce() {
        slots("main", String.format(GOOD, "interstitial", "d"));
        // No slot is named other, so failure is reported at once, without a looper run.
        Preloader.getInstance(context).loadWithListener("other", events);

        assertEquals(1, events.failures);
    }

    static class Events extends EmptyReportListener {
        final List<String> log = new ArrayList<>();
        int failures;

        @Override
        public void onComplete(String tag, String placement, String type) {
            log.add("complete " + tag + " " + placement);
        }

        @Override
        public void onStart(String tag, String placement, String type) {
            log.add("start " + tag + " " + placement);
        }

        @Override
        public void onEvent(String tag, String placement, String type) {
            log.add("event " + tag + " " + placement);
        }

        @Override
        public void onFailure(String tag, String placement, String type) {
            failures++;
        }
    }
}
