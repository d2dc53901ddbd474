/*
 * Plugs MbInsert into the shared ShownAdTest scenarios by supplying how to build, show and destroy
 * it and where its GDT extra info is kept.
 */
package com.mb.adsdk.tools;

import android.app.Activity;

import com.mb.adsdk.GdtInterstitialLoader;

import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

public class MbInsertTest extends ShownAdTest<MbInsert> {
    @Override
    MbInsert create(Activity activity, String id, AdEvents events) {
        return new MbInsert(activity, id, "u1", events);
    }

    @Override
    void show(MbInsert ad) {
        ad.showInsert();
    }

    @Override
    void destroy(MbInsert ad) {
        ad.isDestroy();
    }

    @Override
    Map<String, Object> gdtExtraInfo(MbInsert ad) {
        // Reads the private gdtInsert loader by reflection. ReflectionHelpers throws if the field
        // is renamed.
        return ReflectionHelpers.<GdtInterstitialLoader>getField(ad, "gdtInsert").interstitialAd.getExtraInfo();
    }
}
