// Stand-in for the Pangolin (CSJ) / GroMore ad SDK: plain behaviour for the project's code, not the real SDK.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.Collections;
import java.util.List;

/**
 * Each load fills one ad on the main looper, except a code id of "0", which gets onError with
 * a non-zero code.
 */
public class TTAdNative {
    /**
     * Whether loaded feed and draw ads are express (template) ads, which the mediation manager's
     * isExpress() reports; false gives self-rendered ones. Tests may flip it.
     */
    public static volatile boolean expressFeeds = true;

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface DrawFeedAdListener {
        void onError(int code, String message);

        void onDrawFeedAdLoad(List<TTDrawFeedAd> ads);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    public interface CSJSplashAdListener {
        void onSplashLoadSuccess(CSJSplashAd ad);

        void onSplashLoadFail(CSJAdError error);

        void onSplashRenderSuccess(CSJSplashAd ad);

        void onSplashRenderFail(CSJSplashAd ad, CSJAdError error);
    }

    public void loadFeedAd(AdSlot slot, FeedAdListener listener) {
        Support.post(() -> {
            if (Support.noFill(slot.codeId())) {
                listener.onError(Support.NO_FILL_CODE, Support.NO_FILL_MSG);
            } else {
                // Always one ad, however many slot.getAdCount() asks for; the real SDK can deliver
                // several.
                listener.onFeedAdLoad(Collections.singletonList(new TTFeedAd(context, slot, expressFeeds)));
            }
        });
    }

    public void loadDrawFeedAd(AdSlot slot, DrawFeedAdListener listener) {
        Support.post(() -> {
            if (Support.noFill(slot.codeId())) {
                listener.onError(Support.NO_FILL_CODE, Support.NO_FILL_MSG);
            } else {
                listener.onDrawFeedAdLoad(Collections.singletonList(new TTDrawFeedAd(context, slot, expressFeeds)));
            }
        });
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        Support.post(() -> {
            if (Support.noFill(slot.codeId())) {
                listener.onError(Support.NO_FILL_CODE, Support.NO_FILL_MSG);
            } else {
                listener.onNativeExpressAdLoad(Collections.singletonList(new TTNativeExpressAd(context, slot)));
            }
        });
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        Support.post(() -> {
            if (Support.noFill(slot.codeId())) {
                listener.onError(Support.NO_FILL_CODE, Support.NO_FILL_MSG);
                return;
            }
            TTRewardVideoAd ad = new TTRewardVideoAd(slot);
            listener.onRewardVideoAdLoad(ad);
            // Load and both cached callbacks come in one main-looper turn; the real SDK reports
            // caching only once the video has downloaded.
            listener.onRewardVideoCached();
            listener.onRewardVideoCached(ad);
        });
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        Support.post(() -> {
            if (Support.noFill(slot.codeId())) {
                listener.onError(Support.NO_FILL_CODE, Support.NO_FILL_MSG);
                return;
            }
            TTFullScreenVideoAd ad = new TTFullScreenVideoAd(slot);
            listener.onFullScreenVideoAdLoad(ad);
            listener.onFullScreenVideoCached();
            listener.onFullScreenVideoCached(ad);
        });
    }

    /** The timeout is not needed: the answer comes on the next main-looper turn. */
    public void loadSplashAd(AdSlot slot, CSJSplashAdListener listener, int timeoutMs) {
        Support.post(() -> {
            if (Support.noFill(slot.codeId())) {
                listener.onSplashLoadFail(new CSJAdError(Support.NO_FILL_CODE, Support.NO_FILL_MSG));
                return;
            }
            CSJSplashAd ad = new CSJSplashAd(context, slot);
            listener.onSplashLoadSuccess(ad);
            // Render success follows load in the same turn, so there is never a render failure or
            // a wait.
            listener.onSplashRenderSuccess(ad);
        });
    }
}
