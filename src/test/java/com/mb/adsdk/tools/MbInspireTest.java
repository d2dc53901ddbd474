/*
 * Tests MbInspire, the rewarded video. Each test builds it for an id, waits for cache or an error,
 * may call showInspire, and checks the callback words and the backend's records for that show id.
 * The SDK is inited with the application context, and every error entry carries a third number,
 * the error type, after the message. Some tests reach into the network loaders by reflection to
 * edit GDT extra info or to call the TT listener directly. The last test re-inits with app id
 * 10002 and restores the default init in finally.
 */
package com.mb.adsdk.tools;

import static com.mb.adsdk.AdTestSupport.await;
import static com.mb.adsdk.AdTestSupport.showIdOf;
import static com.mb.adsdk.tools.AdEvents.record;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.cocos.game.AppActivity;
import com.google.gson.JsonObject;
import com.mb.adsdk.AdTestSupport;
import com.mb.adsdk.AntiCounters;
import com.mb.adsdk.GdtRewardVideoLoader;
import com.mb.adsdk.TtRewardVideoLoader;
import com.mb.adsdk.interfaces.MbInspireListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import backend.AdBackendServer;

@RunWith(RobolectricTestRunner.class)
public class MbInspireTest {

    /** Records the callbacks as short words: cache, show, reward, dismiss:true, error:code:msg:countdown. */
    static class Events implements MbInspireListener {
        final List<String> list = new CopyOnWriteArrayList<>();

        @Override public void onAdCache() { list.add("cache"); }
        @Override public void onAdShow() { list.add("show"); }
        @Override public void onAdReward() { list.add("reward"); }
        @Override public void onAdError(int code, String message, int errorType) { list.add("error:" + code + ":" + message + ":" + errorType); }
        @Override public void onAdDismiss(Boolean isReward) { list.add("dismiss:" + isReward); }

        /**
         * Waits for at least n entries. Any surplus is caught by the whole-list assert that
         * follows each call.
         */
        void awaitSize(int n) { await(() -> list.size() >= n); }
    }

    private final Activity activity = Robolectric.buildActivity(AppActivity.class).setup().get();

    /** Loads and plays one rewarded video of {@code id} and checks the backend's records of it. */
    private void play(String id, Map<String, String> extra, String ecpm, String adnName) {
        Events events = new Events();
        // A null extra selects the constructor without extras; the reward record must then have no
        // extra field.
        MbInspire inspire = extra == null ? new MbInspire(activity, id, "u1", events)
                : new MbInspire(activity, id, "u1", extra, events);
        events.awaitSize(1);
        assertEquals(id, List.of("cache"), events.list);
        inspire.showInspire();
        // A full play ends in dismiss:true, making four entries in all.
        events.awaitSize(4);
        assertEquals(id, List.of("cache", "show", "reward", "dismiss:true"), events.list);
        String showId = showIdOf(id);
        // The four records arrive asynchronously, so all are polled together before any is read.
        await(() -> List.of("api/ad/create", "api/ad/click", "api/ad/reward", "api/ad/show").stream()
                .allMatch(p -> record(showId, p) != null));
        JsonObject create = record(showId, "api/ad/create");
        // ecpm is compared as a string, so inspire_at's "100.0" is distinct from the other
        // networks' "100".
        assertEquals(id, ecpm, create.get("ecpm").getAsString());
        // A missing adnName reads as null, which is what inspire_ks expects.
        assertEquals(id, adnName, create.has("adnName") ? create.get("adnName").getAsString() : null);
        JsonObject reward = record(showId, "api/ad/reward");
        assertEquals("u1", reward.get("userId").getAsString());
        assertEquals("1", reward.get("isComNy").getAsString());
        // With an extra map, only its k entry is checked, and it must be v.
        if (extra == null) assertFalse(reward.has("extra"));
        else assertEquals("v", reward.getAsJsonObject("extra").get("k").getAsString());
    }

    private Events load(String id) {
        Events events = new Events();
        new MbInspire(activity, id, "u1", events);
        events.awaitSize(1);
        return events;
    }

    /**
     * Joins slot and code, e.g. 1007:40001, and sorts the results, so waterfall failures compare
     * regardless of arrival order.
     */
    private static List<String> errorSlots(String showId) {
        return AdBackendServer.records(showId).stream().filter(c -> c.path().equals("api/ad/error"))
                .map(c -> c.fields().get("adSlotId").getAsString() + ":" + c.fields().get("code").getAsString())
                .sorted().collect(Collectors.toList());
    }

    @Test
    public void playsARewardedVideoOnEachNetwork() {
        assertTrue(AdTestSupport.initSdk(RuntimeEnvironment.getApplication()));
        play("inspire_tt", null, "100", "pangle");
        play("inspire_gm", Map.of("k", "v"), "100", "pangle");
        play("inspire_gdt", null, "100", "gdt");
        play("inspire_gdtg", Map.of("k", "v"), "100", "gdt");
        play("inspire_ks", Map.of("k", "v"), "100", null);
        play("inspire_at", null, "100.0", "8");
    }

    @Test
    public void gdtShowsWhenItsExtraInfoHasNoRequestId() {
        assertTrue(AdTestSupport.initSdk(RuntimeEnvironment.getApplication()));
        Events events = new Events();
        MbInspire inspire = new MbInspire(activity, "inspire_gdt", "u1", events);
        events.awaitSize(1);
        // Removes request_id from the GDT reward ad's extra info between cache and show; the
        // create record must then lack reqId.
        Map<String, Object> extraInfo = ReflectionHelpers.<GdtRewardVideoLoader>getField(inspire, "gdtInspire").rewardVideoAd.getExtraInfo();
        extraInfo.remove("request_id");
        extraInfo.put("mediation", "none");
        inspire.showInspire();
        events.awaitSize(4);
        assertEquals(List.of("cache", "show", "reward", "dismiss:true"), events.list);
        String showId = showIdOf("inspire_gdt");
        await(() -> record(showId, "api/ad/create") != null);
        assertFalse(record(showId, "api/ad/create").has("reqId"));
    }

    @Test
    public void grantsNoRewardThatPangolinReportsInvalid() {
        assertTrue(AdTestSupport.initSdk(RuntimeEnvironment.getApplication()));
        Events events = new Events();
        MbInspire inspire = new MbInspire(activity, "inspire_tt", "u1", events);
        events.awaitSize(1);
        // Takes the TT ad and the listener it holds, then drives that listener directly: show, a
        // reward reported invalid, and close.
        TTRewardVideoAd ad = ReflectionHelpers.<TtRewardVideoLoader>getField(inspire, "ttInspire").ttRewardVideoAd;
        TTRewardVideoAd.RewardAdInteractionListener sdk = ReflectionHelpers.getField(ad, "listener");
        sdk.onAdShow();
        // With false here, no reward callback fires, dismiss reports false and no api/ad/reward
        // record is written.
        sdk.onRewardArrived(false, 0, new Bundle());
        sdk.onAdClose();
        AdTestSupport.settle();
        assertEquals(List.of("cache", "show", "dismiss:false"), events.list);
        assertNull(record(showIdOf("inspire_tt"), "api/ad/reward"));
    }

    @Test
    public void answersErrorsOfIdAndPlacement() {
        assertTrue(AdTestSupport.initSdk(RuntimeEnvironment.getApplication()));
        Events events = new Events();
        new MbInspire(activity, "", "u1", events);
        // The last number is the error type: 30 for an empty id and for an unknown placement, 10
        // when no data comes back.
        assertEquals(List.of("error:1:广告id为空:30"), events.list);
        assertEquals(List.of("error:404:广告位不存在: nope:30"), load("nope").list);
        assertEquals(List.of("error:401:无数据:10"), load("no_slots").list);
    }

    @Test
    public void walksTheWaterfallToTheLastError() {
        assertTrue(AdTestSupport.initSdk(RuntimeEnvironment.getApplication()));
        Events events = new Events();
        MbInspire inspire = new MbInspire(activity, "waterfall", "u1", events);
        events.awaitSize(1);
        assertEquals(List.of("cache"), events.list);
        inspire.showInspire();
        events.awaitSize(4);
        String showId = showIdOf("waterfall");
        await(() -> record(showId, "api/ad/create") != null);
        assertEquals("1008", record(showId, "api/ad/create").get("adSlotId").getAsString());
        assertEquals(List.of("1007:40001"), errorSlots(showId));

        // no_fill fails every slot with 40001 and ends with code 101 and type 15.
        assertEquals(List.of("error:101:no fill:15"), load("no_fill").list);
        String noFill = showIdOf("no_fill");
        await(() -> errorSlots(noFill).size() == 4);
        assertEquals(List.of("1009:40001", "1010:40001", "1011:40001", "1012:40001"), errorSlots(noFill));

        // paused passes through the network's code 40001 with type -1.
        assertEquals(List.of("error:40001:no fill:-1"), load("paused").list);
    }

    @Test
    public void showsNothingOnceDestroyed() {
        assertTrue(AdTestSupport.initSdk(RuntimeEnvironment.getApplication()));
        for (String id : List.of("inspire_tt", "inspire_gdt", "inspire_ks", "inspire_at")) {
            Events events = new Events();
            MbInspire inspire = new MbInspire(activity, id, "u1", events);
            events.awaitSize(1);
            inspire.isDestroy();
            // showInspire after isDestroy must add no callback past cache.
            inspire.showInspire();
            AdTestSupport.settle();
            assertEquals(id, List.of("cache"), events.list);
            // No create record means the show never reached the backend.
            assertNull(id, record(showIdOf(id), "api/ad/create"));
        }
    }

    @Test
    public void pushesTheSlotChannelToGroMore() {
        assertTrue(AdTestSupport.initSdk(RuntimeEnvironment.getApplication()));
        // The channel stays null through two rounds of gm and tt loads and reads mb_test only
        // after the third gm load.
        for (int i = 0; i < 2; i++) {
            load("inspire_gm");
            load("inspire_tt");
            assertNull(TTAdSdk.getMediationManager().getUserInfoForSegment().getChannel());
        }
        load("inspire_gm");
        assertEquals("mb_test", TTAdSdk.getMediationManager().getUserInfoForSegment().getChannel());
    }

    @Test
    public void checksTheDeviceWhenTheInitAsksForIt() {
        Context context = RuntimeEnvironment.getApplication();
        String key = AdTestSupport.apiKey("10002"), ecb = AdTestSupport.ecbKey("10002");
        AtomicReference<Boolean> init = new AtomicReference<>();
        try {
            // With app id 10002, init sets inspireDunNum to 2. A later inspire load then fails
            // with code 1 and type 30 instead of caching.
            new MbAdSdk(context, AdTestSupport.backend().baseUrl(), "10002", "1", "", "", key, ecb, "1.0", false, init::set);
            await(() -> init.get() != null);
            assertEquals(2, AntiCounters.inspireDunNum);
            Events events = new Events();
            new MbInspire(activity, "inspire_gdt", "u1", events);
            events.awaitSize(1);
            assertEquals(List.of("error:1:设备异常:30"), events.list);

            init.set(null);
            // This init passes two more strings before the boolean. With them the load caches, and
            // the last two api/dun calls carry dunType 2, first with an empty token and then one
            // starting with tok-vol-app-.
            new MbAdSdk(context, AdTestSupport.backend().baseUrl(), "10002", "1", "", "", key, ecb, "1.0",
                    "vol-app", "vol-license", false, init::set);
            await(() -> init.get() != null);
            assertEquals(List.of("cache"), load("inspire_gdt").list);
            List<String> duns = AdBackendServer.calls().stream().filter(c -> c.path().equals("api/dun"))
                    .map(c -> c.fields().get("dunType").getAsInt() + ":" + c.fields().get("token").getAsString())
                    .collect(Collectors.toList());
            assertEquals("2:", duns.get(duns.size() - 2));
            assertTrue(duns.get(duns.size() - 1), duns.get(duns.size() - 1).startsWith("2:tok-vol-app-"));
        } finally {
            // Re-inits with the default app id so later tests do not inherit 10002's settings;
            // inspireDunNum reads 0 afterwards.
            AdTestSupport.initSdk(context);
        }
        assertEquals(0, AntiCounters.inspireDunNum);
    }
}
