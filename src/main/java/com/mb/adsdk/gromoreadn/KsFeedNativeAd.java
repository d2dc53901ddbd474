/*
 * Wraps a loaded KsNativeAd as a self-rendered ad for the mediation layer. The constructor copies
 * the app name, description, action text, icon and image urls into the mediation fields, then sets
 * the interaction type and, under client bidding, the price. Views that the mediation layer
 * registers go to the SDK with a listener that forwards clicks and shows. After onDestroy,
 * registration does nothing.
 */
package com.mb.adsdk.gromoreadn;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsNativeAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a loaded KsNativeAd as a self-rendered ad: the texts and images go to the mediation layer,
 * which registers its own views here.
 */
public class KsFeedNativeAd extends MediationCustomNativeAd {

    private KsNativeAd mKsNativeAd;
    private Context mContext;

    public KsFeedNativeAd(Context context, KsNativeAd ksNativeAd) {
        this.mKsNativeAd = ksNativeAd;
        // Only the application context is kept; a null context leaves the field null.
        if (context != null) {
            this.mContext = context.getApplicationContext();
        }
        // The app name serves as the title.
        setTitle(ksNativeAd.getAppName());
        setDescription(ksNativeAd.getAdDescription());
        setActionText(ksNativeAd.getActionDescription());
        setIconUrl(ksNativeAd.getAppIconUrl());
        List<String> images = new ArrayList<>();
        if (ksNativeAd.getImageList() != null) {
            for (KsImage image : ksNativeAd.getImageList()) {
                images.add(image.getImageUrl());
            }
        }
        // The first image url also becomes the main image. With no images, no main image is set
        // and the list stays empty.
        if (!images.isEmpty()) {
            setImageUrl(images.get(0));
        }
        setImageList(images);
        // Same mapping as KsDrawExpressAd: Ks type 1 (download) is 4, type 2 (landing page) is 3.
        setInteractionType(
                ksNativeAd.getInteractionType() == 1 ? 4
                        : (ksNativeAd.getInteractionType() == 2 ? 3 : -1));
        setExpressAd(false);
        if (isClientBidding()) {
            setBiddingPrice(ksNativeAd.getECPM());
        }
    }

    @Override
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews) {
        if (mKsNativeAd == null) return;
        // Click views and creative views are merged into one list, because the SDK takes a single
        // list. creativeViews may be null; clickViews must not be, since the copy constructor
        // needs a list.
        List<View> views = new ArrayList<>(clickViews);
        if (creativeViews != null) views.addAll(creativeViews);
        mKsNativeAd.registerViewForInteraction(container, views, new KsNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, KsNativeAd ksNativeAd) {
                callAdClick();
            }

            @Override
            public void onAdShow(KsNativeAd ksNativeAd) {
                callAdShow();
            }

            @Override
            public boolean handleDownloadDialog(DialogInterface.OnClickListener onClickListener) {
                return false;
            }

            @Override
            public void onDownloadTipsDialogShow() {
            }

            @Override
            public void onDownloadTipsDialogDismiss() {
            }
        });
    }

    @Override
    public void onDestroy() {
        mKsNativeAd = null;
    }
}
