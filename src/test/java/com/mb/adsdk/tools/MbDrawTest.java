/*
 * Exercises MbDraw, the draw feed ad, across networks: it is built at 320 by 640, the test waits
 * for the first callback, attaches the view, clicks it and checks callbacks and backend records.
 * The static TTAdNative.expressFeeds switch selects TT's express or self-rendered path, so both
 * are covered. The @After hook puts it back to true so one test's setting cannot leak into the
 * next. GDT differs from the others: it hands over raw ad data with no view.
 */
package com.mb.adsdk.tools;

import static com.mb.adsdk.AdTestSupport.await;
import static com.mb.adsdk.AdTestSupport.settle;
import static com.mb.adsdk.tools.ViewAdSupport.paths;
import static com.mb.adsdk.AdTestSupport.showIdOf;
import static com.mb.adsdk.tools.ViewAdSupport.slotIds;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.cocos.game.AppActivity;
import com.mb.adsdk.AdTestSupport;
import com.mb.adsdk.interfaces.MbDrawListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class MbDrawTest {

    /**
     * data holds the second onAdLoad argument. It is null for view-backed ads and holds the ad
     * object for GDT.
     */
    static class Events implements MbDrawListener {
        final List<String> list = new CopyOnWriteArrayList<>();
        View loaded;
        Object data;

        @Override public void onAdLoad(View view, Object adData) { loaded = view; data = adData; list.add("load"); }
        @Override public void onAdShow() { list.add("show"); }
        @Override public void onAdError(int code, String message) { list.add("error:" + code + ":" + message); }
    }

    private final Activity activity = Robolectric.buildActivity(AppActivity.class).setup().get();

    @After
    public void resetExpressFeeds() {
        TTAdNative.expressFeeds = true;
    }

    /**
     * Returns after the first callback of any kind, unlike the banner helper, because a GDT draw
     * stops at load and never shows.
     */
    private Events load(String id, MbDraw[] draw) {
        Events events = new Events();
        draw[0] = new MbDraw(activity, id, "u1", 320, 640, events);
        await(() -> !events.list.isEmpty());
        return events;
    }

    @Test
    public void drawOfEachNetworkLoadsShowsAndClicks() {
        assertTrue(AdTestSupport.initSdk(activity));
        // id, slot, TT express
        String[][] cases = {{"inspire_tt", "1001", "true"}, {"inspire_gm", "1002", "false"}, {"inspire_ks", "1005", ""}, {"inspire_tt", "1001", "false"}};
        for (String[] c : cases) {
            String id = c[0];
            // Only the literal "false" turns express off, so an empty third column still means
            // express. For example, inspire_gm with "false" renders itself.
            TTAdNative.expressFeeds = !c[2].equals("false");
            Events events = load(id, new MbDraw[1]);
            // Show is awaited here because load returns as soon as the load entry appears.
            await(() -> events.list.contains("show"));
            String showId = showIdOf(id);
            LinearLayout layout = new LinearLayout(activity);
            activity.setContentView(layout);
            layout.addView(events.loaded);
            await(() -> paths(showId).contains("api/ad/show"));
            assertTrue(id, events.loaded.getWidth() > 0);
            events.loaded.performClick();
            await(() -> paths(showId).contains("api/ad/click"));
            assertEquals(id, List.of("load", "show"), events.list);
            // Every view-backed network passes null ad data.
            assertNull(id, events.data);
            assertEquals(id, List.of(c[1]), slotIds(showId, "api/ad/create"));
        }
        // GDT hands its ad data with no view, for the caller to bind
        Events gdt = load("inspire_gdt", new MbDraw[1]);
        // settle gives any further callback time to arrive, so a list that is still just load is
        // meaningful.
        settle();
        assertEquals(List.of("load"), gdt.list);
        assertNull(gdt.loaded);
        assertTrue(gdt.data instanceof NativeUnifiedADData);
    }

    @Test
    public void errorsWalkTheWaterfallToTheLastError() {
        assertTrue(AdTestSupport.initSdk(activity));
        Events empty = new Events();
        // The empty id is answered synchronously, with no wait.
        new MbDraw(activity, "", "u1", 320, 640, empty);
        assertEquals(List.of("error:1:广告id为空"), empty.list);
        assertEquals(List.of("error:401:无数据"), load("no_slots", new MbDraw[1]).list);
        // draw takes GDT's Translate only, and no TopOn
        assertEquals(List.of("error:0:不支持广告类型"), load("inspire_gdtg", new MbDraw[1]).list);
        assertEquals(List.of("error:0:不支持广告类型"), load("inspire_at", new MbDraw[1]).list);

        Events waterfall = load("waterfall", new MbDraw[1]);
        // The waterfall lands on a GDT slot, so only load is recorded and the data is the GDT ad
        // object. No show is awaited.
        assertEquals(List.of("load"), waterfall.list);
        assertTrue(waterfall.data instanceof NativeUnifiedADData);
        String showId = showIdOf("waterfall");
        // The failed first slot, 1007, must be the only error record.
        await(() -> slotIds(showId, "api/ad/error").equals(List.of("1007")));

        // TT, GDT, KS, then TopOn, which draw does not handle
        assertEquals(List.of("error:0:不支持广告类型"), load("no_fill", new MbDraw[1]).list);
        String noFill = showIdOf("no_fill");
        // TopOn is rejected as an unsupported type rather than filed as an error, so the three
        // error slots belong to TT, GDT and KS.
        await(() -> slotIds(noFill, "api/ad/error").size() == 3);
        assertEquals(Set.of("1009", "1010", "1011"), Set.copyOf(slotIds(noFill, "api/ad/error")));
    }

    @Test
    public void isDestroyReleasesTheLoadedAd() {
        assertTrue(AdTestSupport.initSdk(activity));
        // Both TT render modes are checked. After isDestroy, a click must not add api/ad/click.
        for (boolean express : new boolean[]{true, false}) {
            TTAdNative.expressFeeds = express;
            MbDraw[] draw = new MbDraw[1];
            Events events = load("inspire_tt", draw);
            String showId = showIdOf("inspire_tt");
            await(() -> paths(showId).contains("api/ad/show"));
            draw[0].isDestroy();
            events.loaded.performClick();
            settle();
            assertEquals(List.of("api/ad/placement", "api/ad/create", "api/ad/show"), paths(showId));
        }
    }
}
