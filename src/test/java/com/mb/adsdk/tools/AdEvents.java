package com.mb.adsdk.tools;

import static com.mb.adsdk.AdTestSupport.await;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.mb.adsdk.AdTestSupport;
import com.mb.adsdk.interfaces.MbInsertListener;
import com.mb.adsdk.interfaces.MbSplashListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import backend.AdBackendServer;

/** Records the callbacks of an insert, full-screen or splash listener as words, in order. */
class AdEvents implements MbInsertListener, MbSplashListener {
    /** Placements of one slot each: Pangolin, GroMore, GDT, GDT G, Kuaishou, TopOn. */
    static final String[] ONE_SLOT_EACH = {"inspire_tt", "inspire_gm", "inspire_gdt", "inspire_gdtg", "inspire_ks", "inspire_at"};

    final List<String> seen = new CopyOnWriteArrayList<>();

    @Override public void onAdCache() { seen.add("cache"); }
    @Override public void onAdLoad() { seen.add("load"); }
    @Override public void onAdShow() { seen.add("show"); }
    @Override public void onAdDismiss() { seen.add("dismiss"); }
    @Override public void onAdError(int code, String message) { seen.add("error " + code + " " + message); }

    boolean has(String event) {
        return seen.contains(event);
    }

    boolean errored() {
        return seen.stream().anyMatch(s -> s.startsWith("error"));
    }


    /** The paths the backend recorded for the showId, placement left out. */
    static List<String> paths(String showId) {
        return AdBackendServer.records(showId).stream().map(AdBackendServer.Call::path)
                .filter(p -> !p.equals("api/ad/placement")).collect(Collectors.toList());
    }

    /** The latest placement of {@code id} got create, then show, and a click. */
    static void assertShowReported(String id) {
        String showId = AdTestSupport.showIdOf(id);
        await(() -> paths(showId).contains("api/ad/show") && paths(showId).contains("api/ad/click"));
        List<String> paths = paths(showId);
        assertTrue(id + " " + paths, paths.indexOf("api/ad/create") < paths.indexOf("api/ad/show"));
    }

    /** The adSlotIds of the error reports of the latest placement of {@code id}, sorted, once there are {@code n}. */
    static List<String> errorSlots(String id, int n) {
        String showId = AdTestSupport.showIdOf(id);
        await(() -> paths(showId).stream().filter(p -> p.equals("api/ad/error")).count() >= n);
        return AdBackendServer.records(showId).stream().filter(c -> c.path().equals("api/ad/error"))
                .map(c -> c.fields().get("adSlotId").getAsString()).sorted().collect(Collectors.toList());
    }

    /** The fields of the first {@code path} request the backend recorded for {@code showId}, or null. */
    static JsonObject record(String showId, String path) {
        return AdBackendServer.records(showId).stream().filter(c -> c.path().equals(path))
                .map(AdBackendServer.Call::fields).findFirst().orElse(null);
    }

    /** A field of the first {@code path} request of the latest placement of {@code id}. */
    static String field(String id, String path, String name) {
        return AdBackendServer.records(AdTestSupport.showIdOf(id)).stream().filter(c -> c.path().equals(path))
                .findFirst().orElseThrow().fields().get(name).getAsString();
    }
}
