/*
 * JUnit rule that starts a ReplacementServer loaded from the data and files under stubs/server
 * before each test. It points HttpEngine at that server through a system property, and afterwards
 * it clears the property and stops the server. await keeps the main looper running while a
 * background reply arrives.
 */
package server;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.rules.ExternalResource;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import ad.mediation.HttpEngine;

/**
 * Runs the replacement server for one test, with the app's requests pointed at it.
 */
public class ServerRule extends ExternalResource {

    private ReplacementServer server;

    public ReplacementServer server() {
        return server;
    }

    /** Runs the main looper, while the app's requests go to the server, until done holds or 100 rounds pass. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // Each round idles 100 ms of looper time and then sleeps 50 ms of real time, so at most
        // about 5 s real and 10 s looper time; when the condition never holds, it simply returns.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    @Override
    public void before() throws Throwable {
        // Asks for port 0 and reads the actual port back from port(); both paths are relative to
        // the working directory.
        server = new ReplacementServer(0, new File("stubs/server/data.json"), new File("stubs/server/files"));
        server.start();
        // The property is set only after start, when the port is known.
        System.setProperty(HttpEngine.SERVER_SETTING, "http://127.0.0.1:" + server.port());
    }

    @Override
    public void after() {
        // The property is cleared before the server stops, so a late request does not go to a
        // closed port.
        System.clearProperty(HttpEngine.SERVER_SETTING);
        server.stop();
    }
}
