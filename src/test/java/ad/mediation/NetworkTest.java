/*
 * Robolectric tests that run the networking classes against the local server that ServerRule
 * provides. They cover posting module config, a statistics report, an APK download, and a download
 * attempted offline. Background work is waited on with await, which also advances the main looper
 * so that posted callbacks run. server().kept() is read as the record of what the server received.
 */
package ad.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

    @Rule
    public final ServerRule server = new ServerRule();

    /**
     * Polls up to 200 times. Each pass idles the main looper by ten seconds of fake time and
     * sleeps 50 ms of real time, so the wait lasts about 10 s at most before the final assertion
     * fails.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10));
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void moduleRequestRoundTrip() throws Exception {
        // postModules returns after the round trip, so settings read straight afterwards already
        // hold the server's values, 3 and 2.
        ApiModule share = new ShareManager.ShareConfigCallback();
        assertTrue(ApiClient.getInstance().postModules(Collections.singletonList(share)));
        assertEquals(3, AppSettings.getShareOpenAppNum());
        assertEquals(2, AppSettings.getShareOpenIntervalTime());
        assertTrue(server.server().kept().has(ShareManager.ShareConfigCallback.CONFIG_NAME));
    }

    @Test
    public void statisticsEventArrives() throws Exception {
        StatisticsManager.getInstance().send("app_env", "app_open", "from_test", false);
        // The report is sent in the background, so the test waits until its marker string appears
        // in what the server kept.
        await(() -> server.server().kept().toString().contains("from_test"));
        JSONArray reports = server.server().kept().getJSONArray("reports");
        // Takes the last entry of reports, which is where the test expects its own event to be.
        JSONObject report = reports.getJSONObject(reports.length() - 1);
        assertEquals("app_open", report.getString("action"));
        assertEquals("app_env", report.getString("type"));
        assertEquals("from_test", report.getString("ex1"));
    }

    @Test
    public void apkDownloadArrivesAndCallsBack() throws Exception {
        final List<String> done = new ArrayList<>();
        ApkDownloader.getInstance().startDownload(new Callback() {
            @Override
            public void onComplete(String path, boolean skip) {
                done.add(path);
            }
        });
        // Only onComplete fills done, and the file at that path must hold the server's download
        // body.
        await(() -> !done.isEmpty());
        assertEquals("replacement download\n", new String(Files.readAllBytes(new File(done.get(0)).toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void offlineDownloadReportsOnceAndStartsNothing() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With a null active network, any code that checks connectivity sees the device as
        // offline.
        shadowOf(manager).setActiveNetworkInfo(null);
        final List<String> events = new ArrayList<>();
        DownloadTask task = DownloadManager.getInstance().obtainImageTaskWithPath("test", "https://files.example/offline.png", null,
                new File(RuntimeEnvironment.getApplication().getFilesDir(), "offline.png").getPath(), false, new Callback() {
                    @Override
                    public void onStart() {
                        events.add("start");
                    }

                    @Override
                    public void onError() {
                        events.add("error");
                    }
                });
        DownloadManager.getInstance().startTask(task);
        // Gives background threads time to post, then runs the main looper so callbacks fire
        // before events is checked. The test allows exactly one error and no start.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("error"), events);
    }

    /**
     * A callback that does nothing, so each test overrides only the events it records.
     */
    static class Callback implements DownloadManager.DownloadCallback {
        @Override
        public void onStart() {
        }

        @Override
        public void onProgress(String progress) {
        }

        @Override
        public void onComplete(String path, boolean skip) {
        }

        @Override
        public void onError() {
        }
    }
}
