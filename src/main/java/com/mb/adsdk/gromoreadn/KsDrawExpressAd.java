/*
 * Wraps an already loaded Ks draw ad as a mediation express draw ad. The constructor sets the
 * interaction type and, under client bidding, the bidding price from the ad's ECPM. It also
 * bridges the ad's click, show and video events to mediation callbacks. render builds the view and
 * reports success with the size passed in, and getExpressView returns null until render has run.
 */
package com.mb.adsdk.gromoreadn;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.draw.MediationCustomDrawAd;
import com.kwad.sdk.api.KsDrawAd;

public class KsDrawExpressAd extends MediationCustomDrawAd {

    private static final String TAG = "KsDrawExpressAd";
    private KsDrawAd mKsDrawAd;
    private Context mContext;
    private View mView;
    private int mWidth;
    private int mHeight;

    public KsDrawExpressAd(Context context, KsDrawAd ksDrawAd, int width, int height) {
        this.mKsDrawAd = ksDrawAd;
        this.mWidth = width;
        this.mHeight = height;
        // Ks interaction type 1 maps to 4, type 2 maps to 3, and any other value maps to -1.
        setInteractionType(
                ksDrawAd.getInteractionType() == 1 ? 4
                        : (ksDrawAd.getInteractionType() == 2 ? 3 : -1));
        setExpressAd(true);
        if (context != null) {
            // Keeps only the application context; a null context leaves mContext null for render.
            this.mContext = context.getApplicationContext();
        }
        if (isClientBidding()) {
            setBiddingPrice(mKsDrawAd.getECPM());
        }
        this.mKsDrawAd.setAdInteractionListener(new KsDrawAd.AdInteractionListener() {
            @Override
            public void onAdClicked() {
                callAdClick();
            }

            @Override
            public void onAdShow() {
                callAdShow();
            }

            @Override
            public void onVideoPlayStart() {
                callVideoStart();
            }

            @Override
            public void onVideoPlayPause() {
                callVideoPause();
            }

            @Override
            public void onVideoPlayResume() {
                callVideoResume();
            }

            @Override
            public void onVideoPlayEnd() {
                callVideoCompleted();
                Log.d(TAG,"draw Ks --- onVideoPlayEnd。。。。");
            }

            @Override
            public void onVideoPlayError() {
                callVideoError(9999, "error");
                Log.d(TAG,"draw Ks --- onVideoPlayError。。。。");
            }
        });
    }

    @Override
    public View getExpressView() {
        return mView;
    }

    @Override
    public void onDestroy() {
        mKsDrawAd = null;
    }

    /**
     * Creates the draw view from the stored context and reports the constructor's width and height
     * as the rendered size.
     */
    @Override
    public void render() {
        mView = mKsDrawAd.getDrawView(mContext);
        callRenderSuccess(mWidth, mHeight);
    }
}
