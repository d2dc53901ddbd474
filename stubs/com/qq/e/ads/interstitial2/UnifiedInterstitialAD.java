// Stand-in for the GDT (Tencent) ad SDK: plain behaviour for the project's code, not the real SDK.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UnifiedInterstitialAD {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private final Map<String, Object> extraInfo = new HashMap<>();
    private boolean loaded;
    private boolean shown;
    private boolean destroyed;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        load();
    }

    public void loadFullScreenAD() {
        load();
    }

    private void load() {
        handler.post(() -> {
            if (destroyed) {
                return;
            }
            if ("0".equals(posId)) {
                listener.onNoAD(new AdError(40001, "no fill"));
                return;
            }
            // A load re-arms the ad: shown resets, so isValid is true again until the next show.
            loaded = true;
            shown = false;
            extraInfo.put("request_id", UUID.randomUUID().toString());
            listener.onADReceive();
            listener.onVideoCached();
            listener.onRenderSuccess();
        });
    }

    public boolean isValid() {
        return loaded && !shown && !destroyed;
    }

    public void show(Activity activity) {
        play();
    }

    public void showFullScreenAD(Activity activity) {
        play();
    }

    // One viewing: open and exposure, a click, then the close.
    private void play() {
        // The activity is ignored here; no screen opens, and the four callbacks arrive in one
        // posted task.
        if (!isValid()) {
            return;
        }
        shown = true;
        handler.post(() -> {
            listener.onADOpened();
            listener.onADExposure();
            listener.onADClicked();
            listener.onADClosed();
        });
    }

    public void destroy() {
        destroyed = true;
    }

    public String getAdNetWorkName() {
        return "gdt_" + posId;
    }

    public Map<String, Object> getExtraInfo() {
        return extraInfo;
    }

    public int getECPM() {
        return 100;
    }
}
