/*
 * Shared test helpers. startServer launches the local platform server and aims the ClientInfo
 * singleton's host, app id and secret at it. await polls a condition while draining the
 * Robolectric main looper, so work that is posted to the main thread is delivered during the wait.
 */
package com.lorreno.opensdk;

import android.os.Looper;

import com.lorreno.opensdk.data.ClientInfo;
import com.lorreno.server.OpenPlatformServer;

import java.io.IOException;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The stand-in server with ClientInfo pointed at it, and a bounded wait that runs the main looper.
 */
public final class TestSupport {

    public static final String APP_ID = "demo-app";
    public static final String APP_SECRET = "demo-secret";
    public static final String TOKEN = "user-token-1";

    public static OpenPlatformServer startServer() throws IOException {
        OpenPlatformServer server = OpenPlatformServer.start();
        ClientInfo.getInstance().setApiHost(server.getBaseUrl()).setAppId(APP_ID).setAppSecret(APP_SECRET);
        return server;
    }

    /**
     * Runs the main looper until condition holds; fails after 5 seconds.
     */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.call()) {
            // The deadline is checked only after the condition is false, so a condition that is
            // already true returns at once. Each round then runs the queued main-looper tasks and
            // sleeps 10 ms so that background threads can progress.
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
