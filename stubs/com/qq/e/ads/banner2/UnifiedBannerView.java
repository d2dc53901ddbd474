// Stand-in for the GDT (Tencent) ad SDK: plain behaviour for the project's code, not the real SDK.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UnifiedBannerView extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String posId;
    private final UnifiedBannerADListener listener;
    private final Map<String, Object> extraInfo = new HashMap<>();
    private boolean destroyed;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
        setOnClickListener(v -> {
            // Clicks count only after a successful load has put request_id into extraInfo, and
            // they stop after destroy.
            if (!destroyed && !extraInfo.isEmpty()) {
                listener.onADClicked();
            }
        });
    }

    // Fills the banner with a title and a close mark, then reports receive and exposure.
    public void loadAD() {
        handler.post(() -> {
            if (destroyed) {
                return;
            }
            // Only the position id "0" gives no ad; any other id fills locally with two text
            // views, without a network request.
            if ("0".equals(posId)) {
                listener.onNoAD(new AdError(40001, "no fill"));
                return;
            }
            extraInfo.put("request_id", UUID.randomUUID().toString());
            removeAllViews();
            TextView title = new TextView(getContext());
            title.setText("GDT banner " + posId);
            addView(title);
            TextView close = new TextView(getContext());
            close.setText("×");
            close.setOnClickListener(v -> {
                if (!destroyed) {
                    listener.onADClosed();
                }
            });
            addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.TOP | Gravity.END));
            listener.onADReceive();
            listener.onADExposure();
        });
    }

    public void destroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        removeAllViews();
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
