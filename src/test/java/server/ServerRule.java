package server;

import org.junit.rules.ExternalResource;

import java.io.File;

import ad.mediation.HttpEngine;

/**
 * Runs the replacement server for one test, with the app's requests pointed at it.
 */
public class ServerRule extends ExternalResource {

    private ReplacementServer server;

    public ReplacementServer server() {
        return server;
    }

    @Override
    protected void before() throws Throwable {
        server = new ReplacementServer(0, new File("stubs/server/data.json"), new File("stubs/server/files"));
        server.start();
        System.setProperty(HttpEngine.SERVER_SETTING, "http://127.0.0.1:" + server.port());
    }

    @Override
    protected void after() {
        System.clearProperty(HttpEngine.SERVER_SETTING);
        server.stop();
    }
}
