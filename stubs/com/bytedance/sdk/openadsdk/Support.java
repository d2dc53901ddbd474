// Stand-in for the Pangolin (CSJ) / GroMore ad SDK: plain behaviour for the project's code, not the real SDK.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/** Shared plumbing of the stand-in: main-looper posts, the no-fill rule and plain ad views. */
final class Support {
    static final int NO_FILL_CODE = 40001;
    static final String NO_FILL_MSG = "no fill";

    private Support() {
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    static void postDelayed(Runnable r, long delayMs) {
        new Handler(Looper.getMainLooper()).postDelayed(r, delayMs);
    }

    /** A code id of "0" (or empty) gets no fill. */
    static boolean noFill(String codeId) {
        if (codeId == null || codeId.trim().isEmpty()) {
            return true;
        }
        try {
            return Long.parseLong(codeId.trim()) == 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    static View adView(Context context, String text) {
        FrameLayout layout = new FrameLayout(context);
        TextView textView = new TextView(context);
        textView.setText(text);
        layout.addView(textView);
        return layout;
    }
}
