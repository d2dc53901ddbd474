/*
 * Shared Robolectric checks for an ad that is loaded first and then shown by the caller. A
 * subclass supplies create, show, destroy and gdtExtraInfo for one ad type, and every test here
 * then runs against that type. load builds the ad and waits on AdEvents until it is cached or
 * fails. The tests call show, wait for dismiss, and compare the ordered events with the backend's
 * records for the placement. The class is abstract, so JUnit runs these tests only through
 * concrete subclasses.
 */
package com.mb.adsdk.tools;

import static com.mb.adsdk.AdTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.cocos.game.AppActivity;
import com.mb.adsdk.AdTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The jobs of an ad that is loaded over the placement's waterfall, then shown by the caller:
 * interstitial and full-screen video run the same checks.
 */
@RunWith(RobolectricTestRunner.class)
abstract class ShownAdTest<T> {
    private Activity activity;

    @Before
    public void setUp() {
        // Each test gets a new activity and an initialised SDK before any create call.
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        assertTrue(AdTestSupport.initSdk(activity));
    }

    /** Creates the ad of placement {@code id} as a user would. */
    abstract T create(Activity activity, String id, AdEvents events);

    /**
     * For a destroyed ad, show must produce no event and no backend call.
     */
    abstract void show(T ad);

    abstract void destroy(T ad);

    /** The extra info of the loaded GDT ad. */
    abstract Map<String, Object> gdtExtraInfo(T ad);

    /**
     * The ad is returned even after an error, so callers read events.seen to learn the outcome.
     */
    private T load(String id, AdEvents events) {
        T ad = create(activity, id, events);
        await(() -> events.has("cache") || events.errored());
        return ad;
    }

    @Test
    public void showsOnEveryNetwork() {
        for (String id : AdEvents.ONE_SLOT_EACH) {
            AdEvents events = new AdEvents();
            show(load(id, events));
            // The ad is shown right after caching, so the full cycle must be exactly cache, show,
            // dismiss.
            await(() -> events.has("dismiss"));
            assertEquals(id, Arrays.asList("cache", "show", "dismiss"), events.seen);
            AdEvents.assertShowReported(id);
        }
    }

    @Test
    public void waterfallMovesPastCodeZeroToTheNextSlot() {
        AdEvents events = new AdEvents();
        show(load("waterfall", events));
        await(() -> events.has("dismiss"));
        assertEquals(Arrays.asList("cache", "show", "dismiss"), events.seen);
        AdEvents.assertShowReported("waterfall");
        // One error report from 1007 and a create record naming 1008 show that the waterfall went
        // past the first slot.
        assertEquals(List.of("1007"), AdEvents.errorSlots("waterfall", 1));
        assertEquals("1008", AdEvents.field("waterfall", "api/ad/create", "adSlotId"));
    }

    @Test
    public void gdtShowsWhenItsExtraInfoHasNoRequestId() {
        AdEvents events = new AdEvents();
        T ad = load("inspire_gdt", events);
        // gdtExtraInfo is called twice, so it must return the loaded ad's live map for these edits
        // to reach show; this drives the case where the extra info has no request_id.
        gdtExtraInfo(ad).remove("request_id");
        gdtExtraInfo(ad).put("mediation", "none");
        show(ad);
        await(() -> events.has("dismiss"));
        assertEquals(Arrays.asList("cache", "show", "dismiss"), events.seen);
        AdEvents.assertShowReported("inspire_gdt");
        // With request_id removed, the backend's create record for that show id must carry no
        // reqId field.
        assertFalse(AdEvents.record(AdTestSupport.showIdOf("inspire_gdt"), "api/ad/create").has("reqId"));
    }

    @Test
    public void errorPaths() {
        AdEvents empty = new AdEvents();
        // An empty id fails at creation, with no load to wait for.
        create(activity, "", empty);
        assertEquals(List.of("error 1 广告id为空"), empty.seen);

        AdEvents noSlots = new AdEvents();
        load("no_slots", noSlots);
        assertEquals(List.of("error 401 无数据"), noSlots.seen);

        AdEvents noFill = new AdEvents();
        load("no_fill", noFill);
        assertEquals(List.of("error 101 no fill"), noFill.seen);
        // All four slots, 1009 to 1012, reported errors in that order before the no-fill error.
        assertEquals(List.of("1009", "1010", "1011", "1012"), AdEvents.errorSlots("no_fill", 4));
    }

    @Test
    public void destroyedAdShowsNothing() {
        for (String id : AdEvents.ONE_SLOT_EACH) {
            AdEvents events = new AdEvents();
            T ad = load(id, events);
            // Destroying the ad between cache and show must silence it; settle lets any pending
            // work run before the check.
            destroy(ad);
            show(ad);
            AdTestSupport.settle();
            assertEquals(id, List.of("cache"), events.seen);
            // An empty path list means the backend got no create, show or other request for that
            // show id.
            assertEquals(id, List.of(), AdEvents.paths(AdTestSupport.showIdOf(id)));
        }
    }
}
