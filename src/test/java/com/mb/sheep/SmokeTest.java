package com.mb.sheep;

import static org.junit.Assert.*;

import com.cocos.game.AppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void starts() {
        AppActivity a = Robolectric.buildActivity(AppActivity.class).setup().get();
        assertSame(a, AppActivity.pAppActivity);
        assertNotNull(SheetApplication.pMyApplication);
        assertEquals("发现新版本", a.getString(R.string.version_title));
    }
}
