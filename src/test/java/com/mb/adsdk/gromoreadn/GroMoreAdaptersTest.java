/*
 * Drives each custom-network adapter for GroMore the way the mediation host would (init, load,
 * show, click) and asserts the exact sequence of call... strings each adapter records in its
 * `calls` list. Every step completes asynchronously, so `until` runs the main looper through
 * `await` until a call with the wanted prefix appears, and only then are the recorded calls
 * compared. In these tests a loader with bidding type 1 reports callLoadSuccess with 100.0 and one
 * with type 0 reports it without a value. Slot ids "0" and "abc" drive the no-fill and error
 * paths. Before each test a new Activity is built with a FrameLayout content view, which hosts the
 * splash, banner, feed and draw views.
 */
package com.mb.adsdk.gromoreadn;

import static com.bytedance.sdk.openadsdk.mediation.MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
import static com.bytedance.sdk.openadsdk.mediation.MediationConstant.AdIsReadyStatus.AD_IS_READY;
import static com.mb.adsdk.AdTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomBase;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomLoader;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.banner.MediationCustomBannerLoader;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomInitConfig;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.cocos.game.AppActivity;
import com.mb.adsdk.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.function.Supplier;

@RunWith(RobolectricTestRunner.class)
public class GroMoreAdaptersTest {
    private Activity activity;
    private FrameLayout container;

    @Before
    public void setUp() {
        // setup() takes the Activity through create, start and resume, so views added to the
        // container later sit in a resumed window.
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    @Test
    public void networkInitsReachInitSuccess() {
        // Both inits are started before the single wait, so they run side by side, and each must
        // record exactly one callInitSuccess().
        KsCustomInit ks = new KsCustomInit();
        BdCustomInit bd = new BdCustomInit();
        ks.initializeADN(activity, new MediationCustomInitConfig("90010"), new HashMap<>());
        bd.initializeADN(activity, new MediationCustomInitConfig("bd_app"), new HashMap<>());
        await(() -> ks.isInit() && bd.isInit());
        assertEquals(List.of("callInitSuccess()"), ks.calls);
        assertEquals(List.of("callInitSuccess()"), bd.calls);
    }

    @Test
    public void rewardLoadsWithEcpmPlaysWithRewardAndFails() {
        // Bidding type 1 here, which is why the expected list starts with callLoadSuccess(100.0).
        KsCustomRewardLoader reward = load(new KsCustomRewardLoader(), "90011", 1);
        assertEquals(AD_IS_READY, reward.isReadyCondition());
        // No input is given after showAd: the reward ad plays through to its close by itself, and
        // afterwards isReadyCondition reports not ready, so a loaded ad serves only one show.
        reward.showAd(activity);
        assertEquals(List.of("callLoadSuccess(100.0)", "callRewardVideoAdShow()", "callRewardVideoAdClick()",
                "callRewardVideoRewardVerify(true, 0.0, )", "callRewardVideoComplete()",
                "callRewardVideoAdClosed()"), until(reward, "callRewardVideoAdClosed()").calls);
        assertEquals(AD_IS_NOT_READY, reward.isReadyCondition());
        assertLoadFails(KsCustomRewardLoader::new);
    }

    @Test
    public void fullVideoLoadsWithoutBiddingPlaysAndFails() {
        // Bidding type 0, so the load is reported as callLoadSuccess() with no value.
        KsCustomFullVideoLoader full = load(new KsCustomFullVideoLoader(), "90012", 0);
        full.showAd(activity);
        assertEquals(List.of("callLoadSuccess()", "callFullVideoAdShow()", "callFullVideoAdClick()",
                "callFullVideoComplete()", "callFullVideoAdClosed()"), until(full, "callFullVideoAdClosed()").calls);
        assertLoadFails(KsCustomFullVideoLoader::new);
    }

    @Test
    public void interstitialLoadsShowsAndFails() {
        KsCustomInterstitialLoader insert = load(new KsCustomInterstitialLoader(), "90013", 1);
        insert.showAd(activity);
        assertEquals(List.of("callLoadSuccess(100.0)", "callInterstitialShow()", "callInterstitialAdClick()",
                "callInterstitialClosed()"), until(insert, "callInterstitialClosed()").calls);
        assertLoadFails(KsCustomInterstitialLoader::new);
    }

    @Test
    public void splashFillsTheContainerAndEnds() {
        KsCustomSplashLoader splash = load(new KsCustomSplashLoader(), "90014", 1);
        // The placeholder child is there to check that showing the splash leaves exactly one child
        // in the container, not the placeholder plus the splash.
        container.addView(new View(activity));
        splash.showAd(container);
        until(splash, "callSplashAdShow()");
        assertEquals(1, container.getChildCount());
        // Clicking the container's only child must produce clicked and then dismiss.
        container.getChildAt(0).performClick();
        assertEquals(List.of("callLoadSuccess(100.0)", "callSplashAdShow()", "callSplashAdClicked()",
                "callSplashAdDismiss()"), until(splash, "callSplashAdDismiss()").calls);
        assertLoadFails(KsCustomSplashLoader::new);
    }

    @Test
    public void ksBannerFillsItsLayoutAndCloses() {
        KsCustomerBannerLoader banner = load(new KsCustomerBannerLoader(), "90015", 1);
        assertBanner(banner, "Kuaishou product 90015", "Kuaishou native ad 90015", "callLoadSuccess(100.0)");
        assertLoadFails(KsCustomerBannerLoader::new);
    }

    @Test
    public void baiduBannerLoadsAFeedAdIntoTheLayout() {
        BdCustomerBanner banner = load(new BdCustomerBanner(), "bd_banner", 0);
        assertBanner(banner, "Baidu brand", "Baidu feed ad bd_banner", "callLoadSuccess()");
        // Slot "0" ends in no fill with code 40001, and an application context ends in code 40000,
        // so Baidu banners need an Activity.
        assertEquals(List.of("callLoadFail(40001, no fill)"), load(new BdCustomerBanner(), "0", 0).calls);
        BdCustomerBanner notActivity = new BdCustomerBanner();
        load(notActivity, activity.getApplicationContext(), "bd_banner", 0);
        assertEquals(List.of("callLoadFail(40000, context is not Activity)"), notActivity.calls);
    }

    @Test
    public void feedLoadsSelfRenderedAndExpressAds() {
        // The Kuaishou network is initialised, and the test waits for it, before any feed load.
        KsCustomInit ks = new KsCustomInit();
        ks.initializeADN(activity, new MediationCustomInitConfig("90010"), new HashMap<>());
        await(ks::isInit);

        KsCustomFeedLoader nativeLoader = new KsCustomFeedLoader();
        // setNativeAd(true) selects self-rendered ads, which come back as KsFeedNativeAd;
        // setExpressRender(true) below gives KsFeedExpressAd instead.
        nativeLoader.setNativeAd(true);
        MediationCustomNativeAd ad = loadOne(nativeLoader, "90016");
        assertTrue(ad instanceof KsFeedNativeAd);
        // All seven ad fields are compared in one list so that a mismatch shows every value at
        // once.
        assertEquals(List.of("Kuaishou app", "Kuaishou native ad 90016", "View", "https://stub.invalid/ks/icon.png",
                "https://stub.invalid/ks/image.png", 3, false), List.of(ad.getTitle(), ad.getDescription(),
                ad.getActionText(), ad.getIconUrl(), ad.getImageUrl(), ad.getInteractionType(), ad.isExpressAd()));
        TextView title = new TextView(activity);
        container.addView(title);
        // Registering the container with the title as a clickable view: the adapter records
        // callAdShow() once registered, and callAdClick() when the title is clicked.
        ad.registerViewForInteraction(container, List.of(title), Collections.emptyList());
        until(ad, "callAdShow()");
        title.performClick();
        assertEquals(List.of("callAdShow()", "callAdClick()"), until(ad, "callAdClick()").calls);

        KsCustomFeedLoader expressLoader = new KsCustomFeedLoader();
        expressLoader.setExpressRender(true);
        MediationCustomNativeAd express = loadOne(expressLoader, "90017");
        assertTrue(express instanceof KsFeedExpressAd && express.isExpressAd());
        // Feed express ads report -1.0 and -2.0 on render, whereas draw ads report 1080.0 and
        // 1920.0, the same size `load` passes as the accepted image size.
        assertRenderShowClick(express, "callRenderSuccess(-1.0, -2.0)");

        KsCustomFeedLoader noFill = new KsCustomFeedLoader();
        noFill.setExpressRender(true);
        assertEquals(List.of("callLoadFail(40001, no fill)"), load(noFill, "0", 0).calls);
    }

    @Test
    public void drawLoadsKsDrawAdsThatRenderTheirView() {
        MediationCustomNativeAd draw = loadOne(new KsCustomDrawLoader(), "90018");
        assertTrue(draw instanceof KsDrawExpressAd && draw.isExpressAd());
        assertRenderShowClick(draw, "callRenderSuccess(1080.0, 1920.0)");
        // With slot "draw" the draw loader fails with code -1 and message "error".
        assertEquals(List.of("callLoadFail(-1, error)"), load(new KsCustomDrawLoader(), "draw", 0).calls);
    }

    private <T extends MediationCustomLoader> T load(T loader, String slotId, int biddingType) {
        return load(loader, activity, slotId, biddingType);
    }

    /**
     * The bidding type is set before load, and the slot id goes both into the AdSlot code id and
     * into the service config. Waiting for the prefix "callLoad" stops on callLoadSuccess and on
     * callLoadFail alike, so callers assert which one arrived.
     */
    private static <T extends MediationCustomLoader> T load(T loader, Context context, String slotId, int biddingType) {
        loader.setBiddingType(biddingType);
        loader.load(context, new AdSlot.Builder().setCodeId(slotId).setImageAcceptedSize(1080, 1920).build(),
                new MediationCustomServiceConfig(slotId));
        return until(loader, "callLoad");
    }

    /**
     * Loads with bidding type 0, insists on exactly one loaded ad, and returns it.
     */
    private MediationCustomNativeAd loadOne(MediationCustomNativeLoader loader, String slotId) {
        assertEquals(List.of("callLoadSuccess(1 ads)"), load(loader, slotId, 0).calls);
        return loader.getLoadedAds().get(0);
    }

    /**
     * Each check gets a new loader from the supplier, because `calls` keeps growing on a loader.
     * Slot "abc" must fail with code -1 (only the prefix is fixed, since the message varies); slot
     * "0" must fail with exactly the no-fill call.
     */
    private void assertLoadFails(Supplier<? extends MediationCustomLoader> loader) {
        assertTrue(load(loader.get(), "abc", 1).calls.get(0).startsWith("callLoadFail(-1, "));
        assertEquals(List.of("callLoadFail(40001, no fill)"), load(loader.get(), "0", 1).calls);
    }

    /**
     * The banner view must carry the given name and description, a fixed download text, and
     * drawables in both image views. Attaching it triggers the show, the download button reports a
     * click, and the close button hides the view (GONE) and reports the close. The final equality
     * admits no extra calls beyond these four.
     */
    private void assertBanner(MediationCustomBannerLoader banner, String name, String desc, String loaded) {
        View view = banner.getAdView();
        assertEquals(List.of(name, desc, "查看详情"), List.of(text(view, R.id.tv_name), text(view, R.id.tv_desc),
                text(view, R.id.bt_download)));
        assertNotNull(((ImageView) view.findViewById(R.id.iv_icon)).getDrawable());
        assertNotNull(((ImageView) view.findViewById(R.id.iv_logo)).getDrawable());
        container.addView(view);
        until(banner, "callBannerAdShow()");
        view.findViewById(R.id.bt_download).performClick();
        view.findViewById(R.id.iv_close).performClick();
        assertEquals(View.GONE, view.getVisibility());
        assertEquals(List.of(loaded, "callBannerAdShow()", "callBannerAdClick()", "callBannerAdClosed()"), banner.calls);
    }

    /**
     * Render has to succeed, as the first recorded call, before getExpressView is attached. Only
     * the last call is checked after the click, because other calls may come in between.
     */
    private void assertRenderShowClick(MediationCustomNativeAd ad, String rendered) {
        ad.render();
        until(ad, "callRenderSuccess");
        assertEquals(rendered, ad.calls.get(0));
        View view = ad.getExpressView();
        container.addView(view);
        until(ad, "callAdShow()");
        view.performClick();
        List<String> calls = until(ad, "callAdClick()").calls;
        assertEquals("callAdClick()", calls.get(calls.size() - 1));
    }

    /**
     * getText returns a CharSequence, and String.valueOf turns it into a String that List.equals
     * can compare.
     */
    private static String text(View root, int id) {
        return String.valueOf(((TextView) root.findViewById(id)).getText());
    }

    /**
     * Returns the same adapter so that a call can chain on `.calls`; if no matching call appears,
     * `await` fails the test after its 15-second limit.
     */
    private static <T extends MediationCustomBase> T until(T base, String callPrefix) {
        await(() -> base.calls.stream().anyMatch(c -> c.startsWith(callPrefix)));
        return base;
    }
}
