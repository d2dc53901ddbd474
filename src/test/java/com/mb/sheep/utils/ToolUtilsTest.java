/*
 * Tests the helper's dp to px conversion and screen size under a fixed device setting, its app
 * version and package lookup, and date string conversion both ways.
 */
package com.mb.sheep.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;

import com.mb.sheep.SheetApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class ToolUtilsTest {

    @Test
    @Config(qualifiers = "w400dp-h700dp-xxhdpi")
    public void convertsDpAndMeasuresTheScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // 10 dp × 3 = 30 px; 10.5 dp × 3 = 31.5, which must come out as 32.
        assertEquals(30, ToolUtils.dip2px(activity, 10));
        assertEquals(32, ToolUtils.dip2px(activity, 10.5f));
        // true returns the size in dp and false in px: 400 and 1200 wide, 700 and 2100 high.
        assertEquals(400, ToolUtils.getScreenWidth(true));
        assertEquals(1200, ToolUtils.getScreenWidth(false));
        assertEquals(700, ToolUtils.getScreenHeight(true));
        assertEquals(2100, ToolUtils.getScreenHeight(false));
    }

    @Test
    public void readsTheAppVersionAndFindsWeixin() {
        // true gives the version code "1", false gives the version name "1.0.0".
        assertEquals("1", ToolUtils.getAppVersion(true));
        assertEquals("1.0.0", ToolUtils.getAppVersion(false));

        assertFalse(ToolUtils.isWeixinAvilible(SheetApplication.pMyApplication));
        PackageInfo weixin = new PackageInfo();
        weixin.packageName = "com.tencent.mm";
        // Registering a package with that name in the package manager flips the check from false
        // to true.
        shadowOf(SheetApplication.pMyApplication.getPackageManager()).installPackage(weixin);
        assertTrue(ToolUtils.isWeixinAvilible(SheetApplication.pMyApplication));
    }

    @Test
    public void datesRoundTrip() {
        // Parsing this fixed 14-digit string and formatting the result must give back the same
        // string.
        assertEquals("20240229235958", ToolUtils.DateToString2(ToolUtils.dateToStamp2("20240229235958")));
        // Milliseconds are cut to whole seconds, because the string form keeps only seconds.
        Date now = new Date(System.currentTimeMillis() / 1000 * 1000);
        assertEquals(now, ToolUtils.dateToStamp2(ToolUtils.DateToString2(now)));
        // Text that does not parse gives null rather than an exception.
        assertNull(ToolUtils.dateToStamp2("not a date"));
    }
}
