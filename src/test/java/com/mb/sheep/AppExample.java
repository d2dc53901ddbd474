/*
 * Runs the whole flow once and prints each step instead of asserting anything. It gets the shared
 * backend and starts AppActivity. It initialises MbAdSdk against the backend's URL and the app's
 * keys, then loads a rewarded video for "inspire_gm" and shows it from the cache callback. Each
 * stage blocks on await before the next, because the ad is requested only after init has answered.
 * At the end it prints every line the backend recorded.
 */
package com.mb.sheep;

import static com.mb.adsdk.AdTestSupport.await;

import com.cocos.game.AppActivity;
import com.mb.adsdk.AdTestSupport;
import com.mb.adsdk.interfaces.MbInspireListener;
import com.mb.adsdk.tools.MbAdSdk;
import com.mb.adsdk.tools.MbInspire;
import com.umeng.commonsdk.UMConfigure;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import backend.AdBackendServer;

/**
 * The start: the backend replacement, the app's activity, the SDK's init against the backend
 * and one rewarded video, printing each callback and the backend's lines. Run with
 * {@code mvn -B test -Dtest=AppExample -Dsurefire.failIfNoSpecifiedTests=false}.
 */
@RunWith(RobolectricTestRunner.class)
public class AppExample {

    @Test
    public void start() {
        AdBackendServer backend = AdTestSupport.backend();
        System.out.println("backend at " + backend.baseUrl());
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Prints the statics that the application and activity set, and whether Umeng init ran.
        System.out.println("started " + SheetApplication.pMyApplication + " and " + AppActivity.pAppActivity
                + ", Umeng init " + UMConfigure.getInitStatus());

        String appId = AdTestSupport.APP_ID;
        // A null start lets the wait tell "no answer yet" apart from false; the run goes on
        // whether init succeeded or not.
        AtomicReference<Boolean> init = new AtomicReference<>();
        // The apiKey and ecbKey come from AdTestSupport for the same appId, so the backend's
        // signature check and payload decryption can pass.
        new MbAdSdk(activity, backend.baseUrl(), appId, "1", "", "", AdTestSupport.apiKey(appId),
                AdTestSupport.ecbKey(appId), "1.0", false, ok -> {
                    System.out.println("init success(" + ok + ")");
                    init.set(ok);
                });
        await(() -> init.get() != null);

        AtomicBoolean done = new AtomicBoolean();
        // The reference holds the ad so the listener, created before the constructor returns, can
        // reach it and call showInspire.
        AtomicReference<MbInspire> inspire = new AtomicReference<>();
        inspire.set(new MbInspire(activity, "inspire_gm", "user-1", new MbInspireListener() {
            @Override
            public void onAdCache() {
                System.out.println("onAdCache -> showInspire()");
                inspire.get().showInspire();
            }

            @Override
            public void onAdShow() {
                System.out.println("onAdShow");
            }

            @Override
            public void onAdReward() {
                System.out.println("onAdReward");
            }

            @Override
            public void onAdError(int code, String message, int errorType) {
                System.out.println("onAdError(" + code + ", " + message + ", " + errorType + ")");
                // An error ends the wait as well, so a failed load does not hang the run.
                done.set(true);
            }

            @Override
            public void onAdDismiss(Boolean isReward) {
                System.out.println("onAdDismiss(" + isReward + ")");
                // Dismiss ends the wait; reward alone does not.
                done.set(true);
            }
        }));
        await(done::get);
        // settle lets trailing reports reach the backend before its lines are printed.
        AdTestSupport.settle();
        System.out.println("backend lines:");
        AdBackendServer.lines().forEach(l -> System.out.println("  " + l));
    }
}
