/*
 * Plugs MbFullScreen into the shared ShownAdTest scenarios by supplying how to build, show and
 * destroy it and where its GDT extra info is kept.
 */
package com.mb.adsdk.tools;

import android.app.Activity;

import com.mb.adsdk.InterstitialAdLoader;

import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

public class MbFullScreenTest extends ShownAdTest<MbFullScreen> {
    @Override
    MbFullScreen create(Activity activity, String id, AdEvents events) {
        return new MbFullScreen(activity, id, "u1", events);
    }

    @Override
    void show(MbFullScreen ad) {
        ad.showFullScreen();
    }

    @Override
    void destroy(MbFullScreen ad) {
        ad.isDestroy();
    }

    @Override
    Map<String, Object> gdtExtraInfo(MbFullScreen ad) {
        // Reads the private gdtFullScreen loader by reflection. ReflectionHelpers throws if the
        // field is renamed.
        return ReflectionHelpers.<InterstitialAdLoader>getField(ad, "gdtFullScreen").unifiedAd.getExtraInfo();
    }
}
