// Stand-in for the Kuaishou (KS) ad SDK: plain behaviour for the project's code, not the real SDK.
package com.kwad.sdk.api;

import java.util.ArrayList;
import java.util.List;

public class KsLoadManager {

    static final int NO_FILL_CODE = 40001;
    static final String NO_FILL_MSG = "no fill";

    KsLoadManager() {
    }

    public interface SplashScreenAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onSplashScreenAdLoad(KsSplashScreenAd splashScreenAd);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoResult(List<KsRewardVideoAd> adList);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> adList);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String msg);

        void onFullScreenVideoResult(List<KsFullScreenVideoAd> adList);

        void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> adList);
    }

    public interface InterstitialAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onInterstitialAdLoad(List<KsInterstitialAd> adList);
    }

    public interface FeedAdListener {
        void onError(int code, String msg);

        void onFeedAdLoad(List<KsFeedAd> adList);
    }

    public interface DrawAdListener {
        void onError(int code, String msg);

        void onDrawAdLoad(List<KsDrawAd> adList);
    }

    public interface NativeAdListener {
        void onError(int code, String msg);

        void onNativeAdLoad(List<KsNativeAd> adList);
    }

    public void loadSplashScreenAd(final KsScene scene, final SplashScreenAdListener listener) {
        KsAdSDK.post(() -> {
            // Only a position id of 0 fails, with NO_FILL_CODE; any other id fills at once in this
            // stub, with no network request.
            if (scene.posId == 0) {
                listener.onError(NO_FILL_CODE, NO_FILL_MSG);
                return;
            }
            listener.onRequestResult(1);
            listener.onSplashScreenAdLoad(new KsSplashScreenAd(scene.posId));
        });
    }

    public void loadRewardVideoAd(final KsScene scene, final RewardVideoAdListener listener) {
        KsAdSDK.post(() -> {
            if (scene.posId == 0) {
                listener.onError(NO_FILL_CODE, NO_FILL_MSG);
                return;
            }
            List<KsRewardVideoAd> ads = one(new KsRewardVideoAd(scene.posId));
            listener.onRewardVideoResult(ads);
            listener.onRewardVideoAdLoad(ads);
        });
    }

    public void loadFullScreenVideoAd(final KsScene scene, final FullScreenVideoAdListener listener) {
        KsAdSDK.post(() -> {
            if (scene.posId == 0) {
                listener.onError(NO_FILL_CODE, NO_FILL_MSG);
                return;
            }
            List<KsFullScreenVideoAd> ads = one(new KsFullScreenVideoAd(scene.posId));
            listener.onFullScreenVideoResult(ads);
            listener.onFullScreenVideoAdLoad(ads);
        });
    }

    public void loadInterstitialAd(final KsScene scene, final InterstitialAdListener listener) {
        KsAdSDK.post(() -> {
            if (scene.posId == 0) {
                listener.onError(NO_FILL_CODE, NO_FILL_MSG);
                return;
            }
            listener.onRequestResult(1);
            listener.onInterstitialAdLoad(one(new KsInterstitialAd(scene.posId)));
        });
    }

    public void loadConfigFeedAd(final KsScene scene, final FeedAdListener listener) {
        KsAdSDK.post(() -> {
            if (scene.posId == 0) {
                listener.onError(NO_FILL_CODE, NO_FILL_MSG);
                return;
            }
            listener.onFeedAdLoad(one(new KsFeedAd(scene.posId)));
        });
    }

    public void loadDrawAd(final KsScene scene, final DrawAdListener listener) {
        KsAdSDK.post(() -> {
            if (scene.posId == 0) {
                listener.onError(NO_FILL_CODE, NO_FILL_MSG);
                return;
            }
            listener.onDrawAdLoad(one(new KsDrawAd(scene.posId)));
        });
    }

    public void loadNativeAd(final KsScene scene, final NativeAdListener listener) {
        KsAdSDK.post(() -> {
            if (scene.posId == 0) {
                listener.onError(NO_FILL_CODE, NO_FILL_MSG);
                return;
            }
            listener.onNativeAdLoad(one(new KsNativeAd(scene.posId)));
        });
    }

    /**
     * Every load here goes through one, so the scene's adNum is ignored and each list holds
     * exactly one ad.
     */
    private static <T> List<T> one(T ad) {
        List<T> ads = new ArrayList<>();
        ads.add(ad);
        return ads;
    }
}
