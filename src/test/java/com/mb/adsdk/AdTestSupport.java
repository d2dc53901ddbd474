package com.mb.adsdk;

import static org.junit.Assert.fail;

import android.content.Context;

import com.mb.adsdk.tools.MbAdSdk;

import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import backend.AdBackendServer;

/**
 * Test helper: one backend replacement per JVM (the library keeps its Retrofit, and so the base
 * URL, in a static), the SDK's init against it, and waiting on the main looper.
 */
public final class AdTestSupport {
    public static final String APP_ID = "10001";
    private static AdBackendServer server;

    private AdTestSupport() {
    }

    public static synchronized AdBackendServer backend() {
        if (server == null) {
            try {
                server = AdBackendServer.start();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    public static String apiKey(String appId) {
        return backend().app(appId).get("apiKey").getAsString();
    }

    public static String ecbKey(String appId) {
        return backend().app(appId).get("ecbKey").getAsString();
    }

    /** A base URL on a loopback port where nothing listens (a server that is down). */
    public static String closedUrl() {
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + socket.getLocalPort() + "/";
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The showId the backend gave the latest placement request for {@code id}. */
    public static String showIdOf(String id) {
        List<AdBackendServer.Call> calls = AdBackendServer.calls().stream()
                .filter(c -> c.path().equals("api/ad/placement") && c.fields().get("id").getAsString().equals(id))
                .collect(Collectors.toList());
        return calls.get(calls.size() - 1).showId();
    }

    /** Runs the 11-argument init of app 10001 against the backend and returns what it answered. */
    public static boolean initSdk(Context context) {
        AtomicReference<Boolean> result = new AtomicReference<>();
        new MbAdSdk(context, backend().baseUrl(), APP_ID, "1", "", "", apiKey(APP_ID), ecbKey(APP_ID),
                "1.0", false, result::set);
        await(() -> result.get() != null);
        return result.get();
    }

    /** Runs the main looper (and its clock, for delayed posts) until the condition holds. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting");
            runLooper();
        }
    }

    /** Lets pending work (server calls included) finish for a while, for checks that nothing happens. */
    public static void settle() {
        long end = System.currentTimeMillis() + 500;
        while (System.currentTimeMillis() < end) {
            runLooper();
        }
    }

    /** Runs what the main looper holds for the next 100 ms of its clock, then gives other threads a moment. */
    private static void runLooper() {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
