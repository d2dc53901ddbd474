package com.mb.adsdk.tools;

import static com.mb.adsdk.AdTestSupport.await;
import static com.mb.adsdk.tools.ViewAdSupport.closeMark;
import static com.mb.adsdk.tools.ViewAdSupport.paths;
import static com.mb.adsdk.tools.ViewAdSupport.showIdOf;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.cocos.game.AppActivity;
import com.mb.adsdk.AdTestSupport;
import com.mb.adsdk.interfaces.MbFlowListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class MbFlowTest {

    static class Events implements MbFlowListener {
        final List<String> list = new CopyOnWriteArrayList<>();
        View loaded;
        View shown;
        View dismissed;

        @Override public void onAdLoad(View view) { loaded = view; list.add("load"); }
        @Override public void onAdShow(View view, float price) { shown = view; list.add("show"); }
        @Override public void onAdDismiss(View view) { dismissed = view; list.add("dismiss"); }
        @Override public void onAdError(int code, String message) { list.add("error:" + code + ":" + message); }
    }

    private final Activity activity = Robolectric.buildActivity(AppActivity.class).setup().get();

    @After
    public void expressFeeds() {
        TTAdNative.expressFeeds = true;
    }

    private Events flow(String id) {
        Events events = new Events();
        new MbFlow(activity, id, "u1", 320, events);
        await(() -> events.list.contains("show") && events.list.contains("load"));
        String showId = showIdOf(id);
        LinearLayout layout = new LinearLayout(activity);
        activity.setContentView(layout);
        layout.addView(events.loaded);
        await(() -> paths(showId).contains("api/ad/show"));
        events.loaded.performClick();
        AdTestSupport.settle();
        closeMark(events.loaded).performClick();
        System.out.println(id + " " + events.list + " " + paths(showId));
        System.out.println(id + " loaded=" + events.loaded + " shown=" + events.shown + " dismissed=" + events.dismissed);
        return events;
    }

    @Test
    public void flows() {
        AdTestSupport.initSdk(activity);
        for (String id : new String[]{"inspire_tt", "inspire_gm", "inspire_gdt", "inspire_gdtg", "inspire_ks", "inspire_at"}) {
            flow(id);
        }
        TTAdNative.expressFeeds = false;
        for (String id : new String[]{"inspire_tt", "inspire_gm"}) {
            flow(id);
        }
    }
}
