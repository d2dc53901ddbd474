// Stand-in for the TopOn (AnyThink) ad SDK: plain behaviour for the project's code, not the real SDK.
package com.anythink.splashad.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

import java.util.HashMap;
import java.util.Map;

public class ATSplashAd {
    private static final long COUNTDOWN_MS = 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private final ATSplashAdListener listener;
    private final Map<String, Object> localExtra = new HashMap<>();
    private final Runnable countdownEnd = this::dismiss;
    private ATAdInfo adInfo;
    private boolean shown;
    private boolean dismissed;

    public ATSplashAd(Activity activity, String placementId, ATSplashAdListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> extra) {
        localExtra.clear();
        if (extra != null) {
            localExtra.putAll(extra);
        }
    }

    public void loadAd() {
        handler.post(() -> {
            if ("0".equals(placementId)) {
                listener.onNoAdError(new AdError("40001", "no fill"));
                return;
            }
            adInfo = new ATAdInfo(placementId);
            // Any id but "0" loads at once with no network request, and the flag passed is always
            // false.
            listener.onAdLoaded(false);
        });
    }

    // Adds the splash view to the container, reports the show, and dismisses when the countdown
    // ends or on a click.
    public void show(Activity activity, ViewGroup container) {
        if (adInfo == null || shown || container == null) {
            return;
        }
        shown = true;
        FrameLayout view = new FrameLayout(activity);
        TextView title = new TextView(activity);
        title.setText("TopOn splash " + placementId);
        view.addView(title);
        view.setOnClickListener(v -> {
            if (!dismissed) {
                listener.onAdClick(adInfo);
                dismiss();
            }
        });
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        handler.post(() -> listener.onAdShow(adInfo));
        handler.postDelayed(countdownEnd, COUNTDOWN_MS);
    }

    private void dismiss() {
        if (dismissed) {
            return;
        }
        dismissed = true;
        handler.removeCallbacks(countdownEnd);
        // The extra info passed is always an empty object carrying no dismiss details.
        listener.onAdDismiss(adInfo, new ATSplashAdExtraInfo());
    }
}
