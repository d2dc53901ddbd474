package com.mb.adsdk.tools;

import static com.mb.adsdk.AdTestSupport.await;
import static com.mb.adsdk.tools.ViewAdSupport.paths;
import static com.mb.adsdk.tools.ViewAdSupport.showIdOf;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.cocos.game.AppActivity;
import com.mb.adsdk.AdTestSupport;
import com.mb.adsdk.interfaces.MbDrawListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class MbDrawTest {

    static class Events implements MbDrawListener {
        final List<String> list = new CopyOnWriteArrayList<>();
        View loaded;
        Object data;

        @Override public void onAdLoad(View view, Object adData) { loaded = view; data = adData; list.add("load"); }
        @Override public void onAdShow() { list.add("show"); }
        @Override public void onAdError(int code, String message) { list.add("error:" + code + ":" + message); }
    }

    private final Activity activity = Robolectric.buildActivity(AppActivity.class).setup().get();

    @After
    public void expressFeeds() {
        TTAdNative.expressFeeds = true;
    }

    private Events draw(String id) {
        Events events = new Events();
        new MbDraw(activity, id, "u1", 320, 640, events);
        await(() -> !events.list.isEmpty());
        AdTestSupport.settle();
        String showId = showIdOf(id);
        if (events.loaded != null) {
            LinearLayout layout = new LinearLayout(activity);
            activity.setContentView(layout);
            layout.addView(events.loaded);
            AdTestSupport.settle();
            events.loaded.performClick();
            AdTestSupport.settle();
        }
        System.out.println(id + " " + events.list + " " + paths(showId));
        System.out.println(id + " loaded=" + events.loaded + " data=" + events.data);
        return events;
    }

    @Test
    public void draws() {
        AdTestSupport.initSdk(activity);
        for (String id : new String[]{"inspire_tt", "inspire_gm", "inspire_gdt", "inspire_gdtg", "inspire_ks", "inspire_at"}) {
            draw(id);
        }
        TTAdNative.expressFeeds = false;
        for (String id : new String[]{"inspire_tt", "inspire_gm"}) {
            draw(id);
        }
    }
}
