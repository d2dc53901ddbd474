/*
 * Checks how the app is wired at start-up. The launcher intent must resolve to AppActivity, and
 * launching it must fill the application and activity statics and allow SDK init. The
 * application's creation must have configured and initialised Umeng.
 */
package com.mb.sheep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.cocos.game.AppActivity;
import com.mb.adsdk.AdTestSupport;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SheetApplicationTest {

    @Test
    public void launcherStartsAppActivityWithTheApplication() {
        // Using the package manager's launch intent checks the manifest's launcher entry, not just
        // the class.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(AppActivity.class.getName(), launch.getComponent().getClassName());
        AppActivity activity = Robolectric.buildActivity(AppActivity.class, launch).setup().get();
        // assertSame requires the static to hold this exact instance, not just an equal one.
        assertSame(activity, AppActivity.pAppActivity);
        assertSame(RuntimeEnvironment.getApplication(), SheetApplication.pMyApplication);
        assertTrue(AdTestSupport.initSdk(activity));
    }

    @Test
    public void onCreateRunsUmengSetUp() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof SheetApplication);
        // These exact strings must be the ones the application passed to Umeng.
        assertEquals("YOUR_UMENG_APPKEY", UMConfigure.sAppkey);
        assertEquals("YOUR_UMENG_CHANNEL", UMConfigure.sChannel);
        assertEquals(MobclickAgent.PageMode.AUTO, UMConfigure.AUTO_ACTIVITY_PAGE_COLLECTION);
        assertTrue(UMConfigure.getInitStatus());
    }
}
