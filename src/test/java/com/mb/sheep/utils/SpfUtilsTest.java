/*
 * Tests the shared-preferences helper: typed defaults for absent keys, put then get for int,
 * boolean, string and long, and how hasKey, clearString and clearSP change what is stored.
 */
package com.mb.sheep.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mb.sheep.SheetApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpfUtilsTest {

    @Test
    public void putsAndGetsWithDefaults() {
        // Clearing first ensures that no earlier put can mask the default values.
        SpfUtils.clearSP(SheetApplication.pMyApplication);
        // An absent key reads as 0, false, "" or 0L, unless a default is passed in.
        assertEquals(0, SpfUtils.getIntSpf("coins"));
        assertEquals(7, SpfUtils.getIntSpf("coins", 7));
        assertFalse(SpfUtils.getBooleanSpf("sound"));
        assertTrue(SpfUtils.getBooleanSpf("sound", true));
        assertEquals("", SpfUtils.getStringSpf("user"));
        assertEquals(0L, SpfUtils.getLongSpf("last"));

        SpfUtils.putIntSpf("coins", 42);
        SpfUtils.putBooleanSpf("sound", true);
        SpfUtils.putStringSpf("user", "u-1");
        SpfUtils.putLongSpf("last", 1700000000000L);
        assertEquals(42, SpfUtils.getIntSpf("coins"));
        // Once stored, the value wins over a passed default.
        assertEquals(42, SpfUtils.getIntSpf("coins", 7));
        assertTrue(SpfUtils.getBooleanSpf("sound"));
        assertTrue(SpfUtils.getBooleanSpf("sound", false));
        assertEquals("u-1", SpfUtils.getStringSpf("user"));
        assertEquals(1700000000000L, SpfUtils.getLongSpf("last"));
    }

    @Test
    public void hasKeyClearStringAndClearSP() {
        SpfUtils.clearSP(SheetApplication.pMyApplication);
        assertFalse(SpfUtils.hasKey("user"));
        SpfUtils.putStringSpf("user", "u-1");
        SpfUtils.putIntSpf("coins", 3);
        assertTrue(SpfUtils.hasKey("user"));

        // clearString keeps the key and stores an empty string, so hasKey stays true.
        SpfUtils.clearString("user");
        assertTrue(SpfUtils.hasKey("user"));
        assertEquals("", SpfUtils.getStringSpf("user"));

        // clearSP removes every key, so both hasKey checks fail and the int falls back to 0.
        SpfUtils.clearSP(SheetApplication.pMyApplication);
        assertFalse(SpfUtils.hasKey("user"));
        assertFalse(SpfUtils.hasKey("coins"));
        assertEquals(0, SpfUtils.getIntSpf("coins"));
    }
}
