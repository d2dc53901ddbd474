/*
 * Robolectric tests that load and show the splash ad against the ad backend, with one check for
 * every network and one for each error case. Each test opens an AppActivity and initialises the
 * SDK. The start helper then builds an MbSplash into a new FrameLayout and waits on an AdEvents
 * recorder for a load or an error. clickThrough takes that container and needs exactly one child
 * in it. It clicks that child and checks that the events came as load, show, dismiss in that
 * order, and that the backend recorded the show.
 */
package com.mb.adsdk.tools;

import static com.mb.adsdk.AdTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import com.cocos.game.AppActivity;
import com.mb.adsdk.AdTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MbSplashTest {
    private Activity activity;

    @Before
    public void setUp() {
        // setup() takes the activity through its creation so it can host content views, and
        // initSdk must return true before any ad is built.
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        assertTrue(AdTestSupport.initSdk(activity));
    }

    /** Starts the splash of {@code id} into a new container and waits for its load or error. */
    private FrameLayout start(String id, AdEvents events) {
        FrameLayout container = new FrameLayout(activity);
        // Making the container the content view puts the splash's view inside the activity's view
        // hierarchy.
        activity.setContentView(container);
        // The ad object is not kept: building it starts the request, and results are seen only
        // through events.
        new MbSplash(activity, id, "u1", 1080, 1920, container, events);
        // Waiting for either outcome ends the wait on failure too; callers then check which one
        // came.
        await(() -> events.has("load") || events.errored());
        return container;
    }

    /** Clicks the splash in the container once it shows, and waits for it to end. */
    private void clickThrough(String id, FrameLayout container, AdEvents events) {
        // The id is the failure message, so a broken network names itself; exactly one child means
        // the splash added a single view.
        assertEquals(id, 1, container.getChildCount());
        await(() -> events.has("show"));
        // Clicking the splash's view is what ends it here, so dismiss is awaited only after the
        // click.
        container.getChildAt(0).performClick();
        await(() -> events.has("dismiss"));
        assertEquals(id, Arrays.asList("load", "show", "dismiss"), events.seen);
        AdEvents.assertShowReported(id);
    }

    @Test
    public void splashShowsInTheContainerOnEveryNetwork() {
        // A new AdEvents for each id keeps one network's events out of the next network's check.
        for (String id : AdEvents.ONE_SLOT_EACH) {
            AdEvents events = new AdEvents();
            clickThrough(id, start(id, events), events);
        }
    }

    @Test
    public void waterfallMovesPastCodeZeroToTheNextSlot() {
        AdEvents events = new AdEvents();
        clickThrough("waterfall", start("waterfall", events), events);
        // Exactly one error report, for slot 1007, and a create record naming 1008 show that the
        // waterfall skipped the first slot and served from the next one.
        assertEquals(List.of("1007"), AdEvents.errorSlots("waterfall", 1));
        assertEquals("1008", AdEvents.field("waterfall", "api/ad/create", "adSlotId"));
    }

    @Test
    public void errorPaths() {
        AdEvents empty = new AdEvents();
        // An empty id fails during construction, so no wait is needed and error code 1 is the only
        // event.
        new MbSplash(activity, "", "u1", 1080, 1920, new FrameLayout(activity), empty);
        assertEquals(List.of("error 1 广告id为空"), empty.seen);

        AdEvents noSlots = new AdEvents();
        start("no_slots", noSlots);
        assertEquals(List.of("error 401 无数据"), noSlots.seen);

        AdEvents noFill = new AdEvents();
        FrameLayout container = start("no_fill", noFill);
        assertEquals(List.of("error 101 no fill"), noFill.seen);
        // With no fill nothing is added to the container, and slots 1009 to 1012 each reported an
        // error, in that order.
        assertEquals(0, container.getChildCount());
        assertEquals(List.of("1009", "1010", "1011", "1012"), AdEvents.errorSlots("no_fill", 4));
    }
}
