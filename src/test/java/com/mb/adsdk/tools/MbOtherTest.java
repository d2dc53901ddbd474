/*
 * Tests the helpers in MbOther. hasAdv answers whether a placement has ads, refreshToken sets the
 * headers on later backend requests, and the market helpers start a store intent depending on
 * which store package is installed. hasAdv's callback is turned into a return value by polling,
 * and backend calls are checked through AdBackendServer's recorded calls. The failure test swaps
 * the API key and the base URL, then clears RetrofitProvider and re-inits so later tests get a
 * working client. The store test installs packages one at a time in the shadow package manager and
 * pops each started intent in turn.
 */
package com.mb.adsdk.tools;

import static com.mb.adsdk.AdTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.mb.adsdk.AdTestSupport;
import com.mb.adsdk.ConfigStore;
import com.mb.adsdk.RetrofitProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import backend.AdBackendServer;

@RunWith(RobolectricTestRunner.class)
public class MbOtherTest {

    /**
     * Waits until the callback sets the holder. A callback given null would leave this wait unmet.
     */
    private Boolean hasAdv(String id) {
        AtomicReference<Boolean> has = new AtomicReference<>();
        MbOther.hasAdv(id, has::set);
        await(() -> has.get() != null);
        return has.get();
    }

    /**
     * Reads the newest recorded call; an empty record list makes get throw.
     */
    private static AdBackendServer.Call lastCall() {
        List<AdBackendServer.Call> calls = AdBackendServer.calls();
        return calls.get(calls.size() - 1);
    }

    @Test
    public void hasAdvAnswersFromThePlacement() {
        assertTrue(AdTestSupport.initSdk(RuntimeEnvironment.getApplication()));
        assertEquals(true, hasAdv("inspire_gdt"));
        assertEquals(false, hasAdv("has_none"));
        assertEquals(false, hasAdv("unknown"));
        // The hasPlacement path must appear in the backend's log lines.
        assertTrue(AdBackendServer.lines().stream().anyMatch(l -> l.contains("api/ad/hasPlacement")));
    }

    @Test
    public void hasAdvAnswersFalseOnFailures() {
        assertTrue(AdTestSupport.initSdk(RuntimeEnvironment.getApplication()));
        // A wrong key is answered with 401, and hasAdv reports false rather than failing.
        ConfigStore.instance.setConfig("mbApiKey", "wrong-api-key");
        assertEquals(false, hasAdv("inspire_gdt"));
        assertEquals("api/ad/hasPlacement", lastCall().path());
        assertEquals(401, lastCall().code());

        int calls = AdBackendServer.calls().size();
        try {
            // Clearing the cached Retrofit forces a rebuild against the closed URL. The answer is
            // false and the backend's call count stays unchanged. finally clears it again and
            // re-inits so later tests use the real URL.
            RetrofitProvider.retrofit = null;
            ConfigStore.instance.setConfig("mbApiUrl", AdTestSupport.closedUrl());
            assertEquals(false, hasAdv("inspire_gdt"));
            assertEquals(calls, AdBackendServer.calls().size());
        } finally {
            RetrofitProvider.retrofit = null;
            assertTrue(AdTestSupport.initSdk(RuntimeEnvironment.getApplication()));
        }
    }

    @Test
    public void refreshTokenSignsLaterRequests() {
        assertTrue(AdTestSupport.initSdk(RuntimeEnvironment.getApplication()));
        // The token becomes a Bearer Authorization header and the open id a clientId header on the
        // next request.
        MbOther.refreshToken("user-token-1", "open-id-1");
        assertEquals(true, hasAdv("inspire_gdt"));
        AdBackendServer.Call call = lastCall();
        assertEquals(200, call.code());
        assertEquals("Bearer user-token-1", call.headers().get("Authorization"));
        assertEquals("open-id-1", call.headers().get("clientId"));
    }

    /**
     * Adds a launcher activity for pkg to the shadow package manager, which is what isPackageExist
     * then finds.
     */
    private static void install(Activity activity, String pkg) {
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    /**
     * Pops the next started intent and checks its package, data string and NEW_TASK flag. The HW
     * route expects null data.
     */
    private static Intent started(ShadowActivity shadow, String pkg, String data) {
        Intent intent = shadow.getNextStartedActivity();
        assertEquals(pkg, intent.getPackage());
        assertEquals(data, intent.getDataString());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        return intent;
    }

    @Test
    public void toMarketOpensAnInstalledStore() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        // With no store installed, neither call starts anything.
        MbOther.toMarket(activity, "com.mb.sheep", "MI");
        MbOther.toMarketComment(activity, "com.mb.sheep", "MI");
        assertNull(shadow.getNextStartedActivity());

        assertFalse(MbOther.isPackageExist(activity, "com.xiaomi.market"));
        install(activity, "com.xiaomi.market");
        assertTrue(MbOther.isPackageExist(activity, "com.xiaomi.market"));
        // Even with brand code VI, the intent goes to com.xiaomi.market, the only store installed
        // at this point.
        MbOther.toMarket(activity, "com.mb.sheep", "VI");
        assertEquals(Intent.ACTION_VIEW, started(shadow, "com.xiaomi.market", "market://details?id=com.mb.sheep").getAction());
        // The comment route appends th_name=need_comment to the details URL.
        MbOther.toMarketComment(activity, "com.mb.sheep", "MI");
        started(shadow, "com.xiaomi.market", "market://details?id=com.mb.sheep&th_name=need_comment");

        install(activity, "com.heytap.market");
        MbOther.toMarket(activity, "com.mb.sheep", "OP");
        started(shadow, "com.heytap.market", "market://details?id=com.mb.sheep");
        MbOther.toMarketComment(activity, "com.mb.sheep", "OP");
        // OP's comment route uses an oaps developer-comment URL instead of market details.
        started(shadow, "com.heytap.market", "oaps://mk/developer/comment?pkg=com.mb.sheep");

        install(activity, "com.baidu.appsearch");
        MbOther.toMarket(activity, "com.mb.sheep", "BD");
        started(shadow, "com.baidu.appsearch", "market://details?id=com.mb.sheep");
        MbOther.toMarketComment(activity, "com.mb.sheep", "BD");
        started(shadow, "com.baidu.appsearch", "market://details?id=com.mb.sheep&th_name=need_comment");

        install(activity, "com.huawei.appmarket");
        MbOther.toMarketComment(activity, "com.mb.sheep", "HW");
        // HW's comment route carries no data and instead names the app through an action and an
        // APP_PACKAGENAME extra.
        Intent intent = started(shadow, "com.huawei.appmarket", null);
        assertEquals("com.huawei.appmarket.intent.action.AppDetail", intent.getAction());
        assertEquals("com.mb.sheep", intent.getStringExtra("APP_PACKAGENAME"));
    }
}
