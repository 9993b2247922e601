/*
 * Brackets a test class with a replacement server. before() saves the current horoscope.server
 * value and points the property at the server's URL; after() restores the saved value and stops
 * the server, so the two calls work as a pair. awaitMain is the shared wait for results that other
 * threads deliver through the main looper.
 */
package com.taldatec.palm.horoscope;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.rules.ExternalResource;

import java.util.function.BooleanSupplier;

import server.ReplacementServer;

/**
 * Use as a @ClassRule: starts the replacement server on a free port and points the app at it
 * (horoscope.server) before the application of each test is created; afterwards the test run's
 * own setting comes back.
 */
public class ServerRule extends ExternalResource {
    /** The test run's setting (pom.xml, surefire): a closed port on this machine. */
    public static final String CLOSED_PORT = "http://127.0.0.1:9";

    public ReplacementServer server;
    private String runSetting;

    @Override
    protected void before() {
        // An unset property is saved as CLOSED_PORT, so after() always has a value to put back.
        runSetting = System.getProperty("horoscope.server", CLOSED_PORT);
        // Port 0 lets the system choose a free port, and url() reports the one actually used.
        server = ReplacementServer.start(0, null);
        System.setProperty("horoscope.server", server.url());
    }

    @Override
    protected void after() {
        System.setProperty("horoscope.server", runSetting);
        server.stop();
    }

    /** Runs the main looper until the condition holds (answers arrive from other threads). */
    public static void awaitMain(BooleanSupplier condition) throws InterruptedException {
        awaitMain(condition, 5000);
    }

    public static void awaitMain(BooleanSupplier condition, long maxMillis) throws InterruptedException {
        // Each round checks the condition, sleeps 25 ms, then idles the looper. With the default
        // 5000 ms that is at most 200 rounds. The check after the loop catches a condition met
        // during the last idle.
        for (int i = 0; i < maxMillis / 25 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("condition not met in time");
        }
    }
}
