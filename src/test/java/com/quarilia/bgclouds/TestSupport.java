package com.quarilia.bgclouds;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.BackendServer;

import java.io.IOException;
import java.util.concurrent.Callable;

/** Starts the backend replacement for a test, points the app at it and waits on the main looper. */
public final class TestSupport {

    private static BackendServer server;

    /** The backend replacement on a free loopback port, with the app's server setting pointed at it. */
    public static BackendServer server() throws IOException {
        if (server == null) {
            server = BackendServer.start(0);
        }
        BGCloudsApp.apiConfig.setServerUrl("http://" + server.getHost());
        return server;
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
