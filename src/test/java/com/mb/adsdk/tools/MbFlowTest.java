/*
 * Covers MbFlow, the feed ad, on every network and in both TT render modes. Each case loads,
 * attaches the view, clicks, taps the close mark and compares callbacks and backend records under
 * the show id. Events keeps the views passed to load, show and dismiss so identity can be
 * asserted. The static TTAdNative.expressFeeds switch chooses the TT path and is reset by @After.
 * Other tests cover a GDT express view whose extra info lacks request_id, the error waterfall, and
 * isDestroy.
 */
package com.mb.adsdk.tools;

import static com.mb.adsdk.AdTestSupport.await;
import static com.mb.adsdk.AdTestSupport.settle;
import static com.mb.adsdk.tools.ViewAdSupport.closeMark;
import static com.mb.adsdk.tools.ViewAdSupport.paths;
import static com.mb.adsdk.AdTestSupport.showIdOf;
import static com.mb.adsdk.tools.ViewAdSupport.slotIds;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.cocos.game.AppActivity;
import com.mb.adsdk.AdTestSupport;
import com.mb.adsdk.interfaces.MbFlowListener;
import com.qq.e.ads.nativ.NativeExpressADView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class MbFlowTest {

    /**
     * shown keeps the view passed to onAdShow; the price argument is not recorded.
     */
    static class Events implements MbFlowListener {
        final List<String> list = new CopyOnWriteArrayList<>();
        View loaded;
        View shown;
        View dismissed;

        @Override public void onAdLoad(View view) { loaded = view; list.add("load"); }
        @Override public void onAdShow(View view, float price) { shown = view; list.add("show"); }
        @Override public void onAdDismiss(View view) { dismissed = view; list.add("dismiss"); }
        @Override public void onAdError(int code, String message) { list.add("error:" + code + ":" + message); }
    }

    private final Activity activity = Robolectric.buildActivity(AppActivity.class).setup().get();

    @After
    public void resetExpressFeeds() {
        TTAdNative.expressFeeds = true;
    }

    /**
     * Waits until a show or any error entry is recorded, the same stop rule as the banner helper.
     */
    private Events load(String id, MbFlow[] flow) {
        Events events = new Events();
        flow[0] = new MbFlow(activity, id, "u1", 320, events);
        await(() -> events.list.contains("show") || events.list.stream().anyMatch(e -> e.startsWith("error")));
        return events;
    }

    @Test
    public void flowOfEachNetworkLoadsShowsClicksAndCloses() {
        assertTrue(AdTestSupport.initSdk(activity));
        // id, slot, TT express
        String[][] cases = {{"inspire_tt", "1001", "true"}, {"inspire_gm", "1002", "false"}, {"inspire_gdt", "1003", ""},
                {"inspire_gdtg", "1004", ""}, {"inspire_ks", "1005", ""}, {"inspire_at", "1006", ""}, {"inspire_tt", "1001", "false"}};
        for (String[] c : cases) {
            String id = c[0];
            // Only "false" selects self-rendering. Empty cells leave express on, which matters
            // only to the TT rows.
            TTAdNative.expressFeeds = !c[2].equals("false");
            Events events = load(id, new MbFlow[1]);
            String showId = showIdOf(id);
            LinearLayout layout = new LinearLayout(activity);
            activity.setContentView(layout);
            layout.addView(events.loaded);
            await(() -> paths(showId).contains("api/ad/show"));
            assertTrue(id, events.loaded.getWidth() > 0);
            if (c[2].equals("false")) {
                // self-rendered: AdViewFactory's view with the ad's title, description and media view
                assertEquals("Pangolin ad", ((TextView) ((LinearLayout) events.loaded).getChildAt(0)).getText().toString());
                assertEquals("An ad from the Pangolin stand-in", ((TextView) ((LinearLayout) events.loaded).getChildAt(1)).getText().toString());
                // Three children: the title and description text views plus the media view.
                assertEquals(3, ((LinearLayout) events.loaded).getChildCount());
            }
            events.loaded.performClick();
            await(() -> paths(showId).contains("api/ad/click"));
            closeMark(events.loaded).performClick();
            assertEquals(id, List.of("load", "show", "dismiss"), events.list);
            // The prefix match takes inspire_gm, inspire_gdt and inspire_gdtg, and the equals
            // check takes inspire_tt. inspire_ks and inspire_at skip the identity checks.
            if (id.startsWith("inspire_g") || id.equals("inspire_tt")) {
                assertSame(id, events.loaded, events.shown);
                assertSame(id, events.loaded, events.dismissed);
            }
            assertEquals(id, List.of(c[1]), slotIds(showId, "api/ad/create"));
        }
    }

    @Test
    public void gdtExpressShowsWhenItsExtraInfoHasNoRequestId() {
        assertTrue(AdTestSupport.initSdk(activity));
        // The override strips request_id from the GDT express view's extra info before recording
        // load. The later create record must then lack reqId.
        Events events = new Events() {
            @Override public void onAdLoad(View view) {
                Map<String, Object> extraInfo = ((NativeExpressADView) view).getExtraInfo();
                extraInfo.remove("request_id");
                extraInfo.put("mediation", "none");
                super.onAdLoad(view);
            }
        };
        // No holder array is needed because this test never destroys the ad.
        new MbFlow(activity, "inspire_gdt", "u1", 320, events);
        await(() -> events.list.contains("show"));
        String showId = showIdOf("inspire_gdt");
        await(() -> paths(showId).contains("api/ad/show"));
        assertEquals(List.of("load", "show"), events.list);
        // has() must be false: the reqId key is absent, not merely empty.
        assertFalse(AdEvents.record(showId, "api/ad/create").has("reqId"));
    }

    @Test
    public void errorsWalkTheWaterfallToTheLastError() {
        assertTrue(AdTestSupport.initSdk(activity));
        Events empty = new Events();
        new MbFlow(activity, "", "u1", 320, empty);
        assertEquals(List.of("error:1:广告id为空"), empty.list);
        assertEquals(List.of("error:401:无数据"), load("no_slots", new MbFlow[1]).list);

        // Slot 1007 fails and 1008 loads and shows. The create record for 1008 is polled because
        // it can lag behind the callbacks.
        assertEquals(List.of("load", "show"), load("waterfall", new MbFlow[1]).list);
        String showId = showIdOf("waterfall");
        await(() -> slotIds(showId, "api/ad/create").equals(List.of("1008")));
        assertEquals(List.of("1007"), slotIds(showId, "api/ad/error"));

        // TT, GDT, KS, then TopOn, which fails with 101
        assertEquals(List.of("error:101:no fill"), load("no_fill", new MbFlow[1]).list);
        String noFill = showIdOf("no_fill");
        // Unlike banner and draw, flow files all four failed slots, KS's 1011 included.
        await(() -> slotIds(noFill, "api/ad/error").size() == 4);
        assertEquals(Set.of("1009", "1010", "1011", "1012"), Set.copyOf(slotIds(noFill, "api/ad/error")));
    }

    @Test
    public void isDestroyReleasesTheLoadedAd() {
        assertTrue(AdTestSupport.initSdk(activity));
        // Each row is an id and the value given to expressFeeds for that load.
        for (String[] c : new String[][]{{"inspire_tt", "true"}, {"inspire_tt", "false"}, {"inspire_gdt", "true"}}) {
            TTAdNative.expressFeeds = c[1].equals("true");
            MbFlow[] flow = new MbFlow[1];
            Events events = load(c[0], flow);
            String showId = showIdOf(c[0]);
            await(() -> paths(showId).contains("api/ad/show"));
            flow[0].isDestroy();
            events.loaded.performClick();
            View close = closeMark(events.loaded);
            // The tap is guarded because closeMark may find no close control after isDestroy.
            if (close != null) close.performClick();
            settle();
            assertEquals(c[0], List.of("api/ad/placement", "api/ad/create", "api/ad/show"), paths(showId));
            assertEquals(c[0], List.of("load", "show"), events.list);
        }
    }
}
