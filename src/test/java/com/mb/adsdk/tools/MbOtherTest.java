package com.mb.adsdk.tools;

import static com.mb.adsdk.AdTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import org.robolectric.RuntimeEnvironment;

import com.mb.adsdk.AdTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import backend.AdBackendServer;

@RunWith(RobolectricTestRunner.class)
public class MbOtherTest {

    private Boolean hasAdv(String id) {
        AtomicReference<Boolean> has = new AtomicReference<>();
        MbOther.hasAdv(id, has::set);
        await(() -> has.get() != null);
        return has.get();
    }

    @Test
    public void hasAdvAnswersFromThePlacement() {
        assertTrue(AdTestSupport.initSdk(RuntimeEnvironment.getApplication()));
        assertEquals(true, hasAdv("inspire_gdt"));
        assertEquals(false, hasAdv("has_none"));
        assertEquals(false, hasAdv("unknown"));
        assertTrue(AdBackendServer.lines().stream().anyMatch(l -> l.contains("api/ad/hasPlacement")));
    }
}
