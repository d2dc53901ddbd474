/*
 * Plays the GroMore host by hand in one test: it inits both networks and then drives reward, full
 * video, interstitial, splash, two banners, a native feed ad, an express feed ad and a draw ad in
 * turn, printing each adapter's recorded call... list to standard output rather than asserting it.
 * Each step waits through `until` for the event that ends it before the next step starts. Every
 * load uses bidding type 1. Banner, feed and draw views replace whatever the shared container
 * holds, so each one is the only child while it is shown.
 */
package com.mb.adsdk.gromoreadn;

import static com.mb.adsdk.AdTestSupport.await;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.HashMap;

/**
 * GroMore's part, done by hand: init the custom networks, then load and show each adapter and
 * print the call... events it sent to its base class. Run:
 * mvn -B -q test -Dtest=GroMoreHostExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class GroMoreHostExample {
    private Activity activity;
    private FrameLayout container;

    @Test
    public void hostDrivesTheAdapters() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);

        KsCustomInit ks = new KsCustomInit();
        BdCustomInit bd = new BdCustomInit();
        ks.initializeADN(activity, new MediationCustomInitConfig("90010"), new HashMap<>());
        bd.initializeADN(activity, new MediationCustomInitConfig("bd_app"), new HashMap<>());
        // Both inits run side by side, and the test prints only after both report ready.
        await(() -> ks.isInit() && bd.isInit());
        print("KsCustomInit", ks);
        print("BdCustomInit", bd);

        KsCustomRewardLoader reward = load(new KsCustomRewardLoader(), "90011");
        reward.showAd(activity);
        print("KsCustomRewardLoader", until(reward, "callRewardVideoAdClosed()"));

        KsCustomFullVideoLoader full = load(new KsCustomFullVideoLoader(), "90012");
        full.showAd(activity);
        print("KsCustomFullVideoLoader", until(full, "callFullVideoAdClosed()"));

        KsCustomInterstitialLoader insert = load(new KsCustomInterstitialLoader(), "90013");
        insert.showAd(activity);
        print("KsCustomInterstitialLoader", until(insert, "callInterstitialClosed()"));

        KsCustomSplashLoader splash = load(new KsCustomSplashLoader(), "90014");
        splash.showAd(container);
        until(splash, "callSplashAdShow()");
        // The container was empty before showAd, so child 0 is the view the splash put there.
        container.getChildAt(0).performClick();
        print("KsCustomSplashLoader", until(splash, "callSplashAdDismiss()"));

        showBanner("KsCustomerBannerLoader", load(new KsCustomerBannerLoader(), "90015"));
        showBanner("BdCustomerBanner", load(new BdCustomerBanner(), "bd_banner"));

        KsCustomFeedLoader nativeFeed = new KsCustomFeedLoader();
        nativeFeed.setNativeAd(true);
        MediationCustomNativeAd ad = loadOne(nativeFeed, "90016");
        TextView title = new TextView(activity);
        // The title is given the ad's own text, then becomes the container's only child and the
        // one clickable view passed to registerViewForInteraction.
        title.setText(ad.getTitle());
        container.removeAllViews();
        container.addView(title);
        ad.registerViewForInteraction(container, Collections.singletonList(title), Collections.emptyList());
        until(ad, "callAdShow()");
        title.performClick();
        print("KsCustomFeedLoader native ad '" + ad.getTitle() + "'", until(ad, "callAdClick()"));

        KsCustomFeedLoader expressFeed = new KsCustomFeedLoader();
        expressFeed.setExpressRender(true);
        renderAndClick("KsCustomFeedLoader express ad", loadOne(expressFeed, "90017"));

        renderAndClick("KsCustomDrawLoader ad", loadOne(new KsCustomDrawLoader(), "90018"));
    }

    /**
     * Bidding type 1 is fixed for every load. The prefix "callLoad" stops on success or failure,
     * and the print shows which one happened.
     */
    private <T extends MediationCustomLoader> T load(T loader, String slotId) {
        loader.setBiddingType(1);
        loader.load(activity, new AdSlot.Builder().setCodeId(slotId).setImageAcceptedSize(1080, 1920).build(),
                new MediationCustomServiceConfig(slotId));
        return until(loader, "callLoad");
    }

    /**
     * The load result is printed before the first loaded ad is returned.
     */
    private MediationCustomNativeAd loadOne(MediationCustomNativeLoader loader, String slotId) {
        print(loader.getClass().getSimpleName(), load(loader, slotId));
        return loader.getLoadedAds().get(0);
    }

    private void showBanner(String name, MediationCustomBannerLoader banner) {
        View view = banner.getAdView();
        container.removeAllViews();
        container.addView(view);
        until(banner, "callBannerAdShow()");
        // The banner's texts are printed once it has shown, and then the download and close
        // buttons are clicked in that order.
        System.out.println(name + " view: " + text(view, R.id.tv_name) + " / " + text(view, R.id.tv_desc)
                + " / " + text(view, R.id.bt_download));
        view.findViewById(R.id.bt_download).performClick();
        view.findViewById(R.id.iv_close).performClick();
        print(name, until(banner, "callBannerAdClosed()"));
    }

    private void renderAndClick(String name, MediationCustomNativeAd ad) {
        // Rendering must succeed before the express view is attached; attaching it yields
        // callAdShow(), and clicking it yields callAdClick().
        ad.render();
        until(ad, "callRenderSuccess");
        container.removeAllViews();
        container.addView(ad.getExpressView());
        until(ad, "callAdShow()");
        ad.getExpressView().performClick();
        print(name, until(ad, "callAdClick()"));
    }

    private static String text(View root, int id) {
        return String.valueOf(((TextView) root.findViewById(id)).getText());
    }

    /**
     * Returns the adapter so that it can be passed straight to `print`; `await` fails the run if
     * the prefix never appears.
     */
    private static <T extends MediationCustomBase> T until(T base, String callPrefix) {
        await(() -> base.calls.stream().anyMatch(c -> c.startsWith(callPrefix)));
        return base;
    }

    private static void print(String name, MediationCustomBase base) {
        System.out.println(name + ": " + base.calls);
    }
}
