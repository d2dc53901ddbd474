// Stand-in for the Kuaishou (KS) ad SDK: plain behaviour for the project's code, not the real SDK.
package com.kwad.sdk.api;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class KsAdSDK {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();
    private static final List<KsInitCallback> pendingStart = new ArrayList<>();
    private static volatile Context appContext;

    public static void init(Context context, SdkConfig config) {
        if (context != null) {
            Context app = context.getApplicationContext();
            appContext = app != null ? app : context;
        }
        if (config != null && config.startCallback != null) {
            synchronized (pendingStart) {
                pendingStart.add(config.startCallback);
            }
        }
    }

    /**
     * Without doing any setup, this stub only posts onSuccess to the main looper for each callback
     * queued by init. The real SDK starts itself here and can report failure to the callback.
     */
    public static void start() {
        final List<KsInitCallback> callbacks;
        synchronized (pendingStart) {
            callbacks = new ArrayList<>(pendingStart);
            pendingStart.clear();
        }
        for (KsInitCallback callback : callbacks) {
            post(callback::onSuccess);
        }
    }

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }

    /**
     * This stub always returns a fixed string, whereas the real SDK reports the version of its own
     * build.
     */
    public static String getSDKVersion() {
        return "3.3.40";
    }

    static Context context() {
        return appContext;
    }

    static void post(Runnable task) {
        MAIN.post(task);
    }

    static void postDelayed(Runnable task, long delayMillis) {
        MAIN.postDelayed(task, delayMillis);
    }

    // A plain ad view: a frame holding one line of text.
    static FrameLayout adView(Context context, String text) {
        FrameLayout frame = new FrameLayout(context);
        frame.setBackgroundColor(Color.LTGRAY);
        TextView title = new TextView(context);
        title.setText(text);
        title.setGravity(Gravity.CENTER);
        frame.addView(title, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return frame;
    }

    // A small corner label (skip / dislike) inside an ad view.
    static TextView cornerLabel(FrameLayout frame, String text) {
        TextView label = new TextView(frame.getContext());
        label.setText(text);
        frame.addView(label, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return label;
    }
}
