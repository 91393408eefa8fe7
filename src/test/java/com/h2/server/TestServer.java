package com.h2.server;

import android.os.Looper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The server stand-in for tests: one per test run, at the address of the setting h2.server.url
 * (set before the app first builds its URLs; a free port when the run gives none).
 */
public final class TestServer {

    private static H2Server server;

    private TestServer() {
    }

    public static synchronized H2Server get() {
        if (server == null) {
            String url = System.getProperty("h2.server.url");
            try {
                server = new H2Server().start(url == null ? 0 : Integer.parseInt(url.substring(url.lastIndexOf(':') + 1)));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("h2.server.url", server.getUrl());
        }
        return server;
    }

    /** Runs the main looper (where the app's network replies arrive) until done, at most 20 s. */
    public static void await(BooleanSupplier done) {
        long until = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > until) {
                throw new AssertionError("no answer from the app within 20 s");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
