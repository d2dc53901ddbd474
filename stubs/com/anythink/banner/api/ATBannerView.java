// Stand-in for the TopOn (AnyThink) ad SDK: plain behaviour for the project's code, not the real SDK.
package com.anythink.banner.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

import java.util.HashMap;
import java.util.Map;

public class ATBannerView extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Object> localExtra = new HashMap<>();
    private ATBannerListener listener;
    private String placementId;
    private ATAdInfo adInfo;
    private boolean destroyed;

    public ATBannerView(Context context) {
        super(context);
        setOnClickListener(v -> {
            if (!destroyed && adInfo != null && listener != null) {
                listener.onBannerClicked(adInfo);
            }
        });
    }

    public void setBannerAdListener(ATBannerListener listener) {
        this.listener = listener;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    /**
     * The extras are kept but never read by this stub.
     */
    public void setLocalExtra(Map<String, Object> extra) {
        localExtra.clear();
        if (extra != null) {
            localExtra.putAll(extra);
        }
    }

    // Fills the banner with a title and a close mark, then reports loaded and shown.
    public void loadAd() {
        handler.post(() -> {
            if (destroyed || listener == null) {
                return;
            }
            // Only placement "0" gives a no-fill failure here; any other id fills at once with
            // fixed text and makes no ad request, unlike the real SDK.
            if ("0".equals(placementId)) {
                listener.onBannerFailed(new AdError("40001", "no fill"));
                return;
            }
            adInfo = new ATAdInfo(placementId);
            removeAllViews();
            TextView title = new TextView(getContext());
            title.setText("TopOn banner " + placementId);
            addView(title);
            TextView close = new TextView(getContext());
            close.setText("×");
            close.setOnClickListener(v -> {
                if (!destroyed) {
                    listener.onBannerClose(adInfo);
                }
            });
            addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.TOP | Gravity.END));
            listener.onBannerLoaded();
            listener.onBannerShow(adInfo);
        });
    }

    public void destroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        removeAllViews();
    }
}
