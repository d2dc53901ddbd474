/*
 * Drives MbBanner against the test backend under Robolectric. Each test builds a banner for a
 * placement id, waits on the callbacks its listener records, then checks the callback sequence and
 * the backend calls filed under that placement's show id. The shared Events recorder turns
 * callbacks into short words in a thread-safe list, so a whole sequence can be compared in one
 * assert. AdTestSupport and ViewAdSupport supply SDK init, polling, the show id and the recorded
 * paths and slot ids. Every test calls initSdk before it builds any banner.
 */
package com.mb.adsdk.tools;

import static com.mb.adsdk.AdTestSupport.await;
import static com.mb.adsdk.AdTestSupport.settle;
import static com.mb.adsdk.tools.ViewAdSupport.closeMark;
import static com.mb.adsdk.tools.ViewAdSupport.paths;
import static com.mb.adsdk.AdTestSupport.showIdOf;
import static com.mb.adsdk.tools.ViewAdSupport.slotIds;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cocos.game.AppActivity;
import com.mb.adsdk.AdTestSupport;
import com.mb.adsdk.AdUtils;
import com.mb.adsdk.interfaces.MbBannerListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class MbBannerTest {

    /**
     * Callbacks may arrive off the test thread, hence CopyOnWriteArrayList. The loaded and
     * dismissed fields keep the views themselves so that identity, not just equality, can be
     * asserted later.
     */
    static class Events implements MbBannerListener {
        final List<String> list = new CopyOnWriteArrayList<>();
        View loaded;
        View dismissed;

        @Override public void onAdLoad(View view) { loaded = view; list.add("load"); }
        @Override public void onAdShow() { list.add("show"); }
        @Override public void onAdDismiss(View view) { dismissed = view; list.add("dismiss"); }
        @Override public void onAdError(int code, String message) { list.add("error:" + code + ":" + message); }
    }

    private final Activity activity = Robolectric.buildActivity(AppActivity.class).setup().get();

    /**
     * The banner is written into banner[0] so a caller that needs isDestroy can reach it. The
     * helper returns once a show or any error entry is recorded, so a banner that only loads keeps
     * it waiting.
     */
    private Events load(String id, MbBanner[] banner) {
        Events events = new Events();
        banner[0] = new MbBanner(activity, id, "u1", 320, events);
        await(() -> events.list.contains("show") || events.list.stream().anyMatch(e -> e.startsWith("error")));
        return events;
    }

    @Test
    public void bannerOfEachNetworkLoadsShowsClicksAndCloses() {
        assertTrue(AdTestSupport.initSdk(activity));
        // Each row pairs a placement id with the single slot id its create record must carry.
        String[][] cases = {{"inspire_tt", "1001"}, {"inspire_gm", "1002"}, {"inspire_gdt", "1003"}, {"inspire_gdtg", "1004"}, {"inspire_at", "1006"}};
        for (String[] c : cases) {
            String id = c[0];
            Events events = load(id, new MbBanner[1]);
            String showId = showIdOf(id);
            LinearLayout layout = new LinearLayout(activity);
            // A fresh content layout per case gives the view a real parent. The test waits for
            // api/ad/show only after the view is attached.
            activity.setContentView(layout);
            layout.addView(events.loaded);
            await(() -> paths(showId).contains("api/ad/show"));
            boolean gdt = id.startsWith("inspire_gdt");
            // GDT hands a container sized width x width/6.4 holding its banner view
            View ad = gdt ? ((ViewGroup) events.loaded).getChildAt(0) : events.loaded;
            if (gdt) {
                // The expected height is the px width divided by 6.4 and rounded. For example, 640
                // px wide gives 100 px.
                int width = AdUtils.dpToPx(activity, 320);
                assertEquals(width, ad.getWidth());
                assertEquals(Math.round(width / 6.4f), ad.getHeight());
            }
            assertTrue(id, events.loaded.getWidth() > 0);
            ad.performClick();
            await(() -> paths(showId).contains("api/ad/click"));
            // closeMark finds the close control inside the loaded view. Tapping it must end the
            // sequence with dismiss, passing the same view instance that load handed out.
            closeMark(events.loaded).performClick();
            assertEquals(id, List.of("load", "show", "dismiss"), events.list);
            assertSame(id, events.loaded, events.dismissed);
            // Exactly one create record per show id shows that no other slot was tried.
            assertEquals(id, List.of(c[1]), slotIds(showId, "api/ad/create"));
        }
    }

    @Test
    public void errorsWalkTheWaterfallToTheLastError() {
        assertTrue(AdTestSupport.initSdk(activity));
        Events empty = new Events();
        // An empty id is rejected at once, before anything is awaited, so the list is read
        // straight after the constructor.
        new MbBanner(activity, "", "u1", 320, empty);
        assertEquals(List.of("error:1:广告id为空"), empty.list);
        // no_slots, unknown and inspire_ks each yield one error entry and nothing else. The banner
        // answers the KS type with code 0.
        assertEquals(List.of("error:401:无数据"), load("no_slots", new MbBanner[1]).list);
        assertEquals(List.of("error:404:广告位不存在: unknown"), load("unknown", new MbBanner[1]).list);
        assertEquals(List.of("error:0:不支持类型"), load("inspire_ks", new MbBanner[1]).list);

        // Slot 1007 fails and is filed under api/ad/error, then 1008 loads. Create is polled
        // because it can land after the show callback.
        Events waterfall = load("waterfall", new MbBanner[1]);
        assertEquals(List.of("load", "show"), waterfall.list);
        String showId = showIdOf("waterfall");
        await(() -> slotIds(showId, "api/ad/create").equals(List.of("1008")));
        assertEquals(List.of("1007"), slotIds(showId, "api/ad/error"));

        // TT, GDT (which hands its container before the answer), KS (not handled), TopOn (fails with 101)
        assertEquals(List.of("load", "error:101:no fill"), load("no_fill", new MbBanner[1]).list);
        String noFill = showIdOf("no_fill");
        await(() -> slotIds(noFill, "api/ad/error").size() == 3);
        // KS's slot 1011 leaves no error record, which is why three slots remain. Set.copyOf drops
        // the order in which they arrived.
        assertEquals(Set.of("1009", "1010", "1012"), Set.copyOf(slotIds(noFill, "api/ad/error")));
    }

    @Test
    public void isDestroyReleasesTheLoadedBanner() {
        assertTrue(AdTestSupport.initSdk(activity));
        for (String id : new String[]{"inspire_tt", "inspire_gdt", "inspire_at"}) {
            MbBanner[] banner = new MbBanner[1];
            Events events = load(id, banner);
            String showId = showIdOf(id);
            await(() -> paths(showId).contains("api/ad/show"));
            // After isDestroy, clicks and close taps on the old view must add no backend path and
            // no callback. settle lets any late work run before the checks.
            banner[0].isDestroy();
            View ad = id.equals("inspire_gdt") ? ((ViewGroup) events.loaded).getChildAt(0) : events.loaded;
            ad.performClick();
            View close = closeMark(events.loaded);
            // The tap is guarded because closeMark can return null once the banner is destroyed.
            if (close != null) close.performClick();
            settle();
            assertEquals(id, List.of("api/ad/placement", "api/ad/create", "api/ad/show"), paths(showId));
            assertEquals(id, List.of("load", "show"), events.list);
        }
    }
}
