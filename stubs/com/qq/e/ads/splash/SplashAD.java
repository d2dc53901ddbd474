// Stand-in for the GDT (Tencent) ad SDK: plain behaviour for the project's code, not the real SDK.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Fetches on the main looper with no network request. showAd adds a plain text view in place of an
 * ad creative and runs a one-second countdown with a single tick, where the real SDK shows the ad
 * with a longer countdown.
 */
public class SplashAD {
    private static final long COUNTDOWN_MS = 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private final String posId;
    private final SplashADListener listener;
    private final Map<String, Object> extraInfo = new HashMap<>();
    private final Runnable countdownEnd = this::dismiss;
    private boolean loaded;
    private boolean shown;
    private boolean dismissed;

    public SplashAD(Activity activity, String posId, SplashADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAdOnly() {
        handler.post(() -> {
            if ("0".equals(posId)) {
                listener.onNoAD(new AdError(40001, "no fill"));
                return;
            }
            loaded = true;
            extraInfo.put("request_id", UUID.randomUUID().toString());
            listener.onADLoaded(SystemClock.elapsedRealtime() + 30 * 60 * 1000L);
        });
    }

    // Adds the splash view to the container, reports present and exposure, and dismisses when the
    // countdown ends or on a click.
    public void showAd(ViewGroup container) {
        if (!loaded || shown || container == null) {
            return;
        }
        shown = true;
        FrameLayout view = new FrameLayout(activity);
        TextView title = new TextView(activity);
        title.setText("GDT splash " + posId);
        view.addView(title);
        view.setOnClickListener(v -> {
            if (!dismissed) {
                listener.onADClicked();
                dismiss();
            }
        });
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        handler.post(() -> {
            listener.onADPresent();
            listener.onADExposure();
            listener.onADTick(COUNTDOWN_MS);
        });
        handler.postDelayed(countdownEnd, COUNTDOWN_MS);
    }

    private void dismiss() {
        if (dismissed) {
            return;
        }
        dismissed = true;
        handler.removeCallbacks(countdownEnd);
        listener.onADDismissed();
    }

    public String getAdNetWorkName() {
        return "gdt_" + posId;
    }

    public Map<String, Object> getExtraInfo() {
        return extraInfo;
    }

    /**
     * Fixed at 100 here whatever was loaded; the real SDK returns the price of the loaded ad.
     */
    public int getECPM() {
        return 100;
    }
}
