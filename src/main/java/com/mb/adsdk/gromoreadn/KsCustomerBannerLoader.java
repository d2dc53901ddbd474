/*
 * Loads a Ks SDK native ad and renders it into a self-built banner view for the mediation
 * framework's custom banner loader. load inflates the ks_custom_banner layout into ksBanner on the
 * calling thread, then requests native ads on ThreadUtils.executor. setBanner binds the first ad
 * into that view before success is reported, so getAdView returns a filled view once load
 * succeeds. Clicks and impressions go back to mediation through adInteractionListener, while the
 * close icon hides the banner and reports a close.
 */
package com.mb.adsdk.gromoreadn;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.banner.MediationCustomBannerLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;
import com.mb.adsdk.AdUtils;
import com.mb.adsdk.R;
import com.mb.adsdk.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

public class KsCustomerBannerLoader extends MediationCustomBannerLoader {

    private static final String TAG = "KsCustomFeedLoader";
    /**
     * Root of the inflated banner layout; it is replaced on each load and is the same object
     * getAdView hands out.
     */
    private View ksBanner;
    private Context mContext;

    /**
     * Returns at once without the Ks SDK class. Failures are reported as -1 for a slot ID that is
     * not a long, 9999 for a null or empty ad list, or the Ks error code.
     */
    @Override
    public void load(final Context context, AdSlot adSlot, final MediationCustomServiceConfig serviceConfig) {
        if (!AdUtils.classExists("com.kwad.sdk.api.KsAdSDK")) {
            return;
        }
        mContext = context;

        ksBanner = ViewGroup.inflate(context, R.layout.ks_custom_banner, null);

        getAdm();
        getExtraDataNoParse();
        ThreadUtils.executor.execute(new Runnable() {
            @Override
            public void run() {

                mContext = context;
                if (KsAdSDK.getLoadManager() != null) {
                    long adId;
                    try {
                        adId = Long.parseLong(serviceConfig.getADNNetworkSlotId());
                    } catch (Exception e) {
                        callLoadFail(-1, "error");
                        return;
                    }
                    // Asks for as many ads as the slot's ad count, although only the first is
                    // shown.
                    KsScene scene = new KsScene.Builder(adId).adNum(adSlot.getAdCount()).build();
                    KsAdSDK.getLoadManager().loadNativeAd(scene, new KsLoadManager.NativeAdListener() {
                        @Override
                        public void onError(int code, String msg) {
                            callLoadFail(code, msg);
                        }

                        @Override
                        public void onNativeAdLoad(List<KsNativeAd> adList) {

                            if (adList == null || adList.isEmpty()) {

                                callLoadFail(9999, "没有返回数据");
                                return;
                            }

                            KsNativeAd nativeAd = adList.get(0);
                            // Binding happens before the success callback, so the view is complete
                            // when mediation asks for it.
                            setBanner(nativeAd);

                            if (isClientBidding()) {
                                //竞胜价格上报
                                double ecpm = nativeAd.getECPM();
                                if (ecpm < 0) {
                                    ecpm = 0;
                                }
                                callLoadSuccess(ecpm);
                            } else {
                                callLoadSuccess();
                            }
                        }
                    });
                }
            }
        });

    }

    /**
     * Fills the inflated layout from the ad and registers it for clicks. Interaction type 1 gets
     * the download label and any other type gets the details label. The title falls back to the
     * app name when the product name is empty.
     */
    private void setBanner(KsNativeAd nativeAd) {
        TextView mName = ksBanner.findViewById(R.id.tv_name);
        TextView mDesc = ksBanner.findViewById(R.id.tv_desc);
        Button mButton = ksBanner.findViewById(R.id.bt_download);
        ImageView mCloseView = ksBanner.findViewById(R.id.iv_close);
        ImageView logo = ksBanner.findViewById(R.id.iv_logo);
        ImageView mIcon = ksBanner.findViewById(R.id.iv_icon);

        if (nativeAd.getInteractionType() == 1) {
            mButton.setText("立即下载");
        } else {
            mButton.setText("查看详情");
        }
        mName.setText(nativeAd.getProductName().isEmpty() ? nativeAd.getAppName() : nativeAd.getProductName());
        mDesc.setText(nativeAd.getAdDescription());

        // The icon source falls back in order: app icon URL, then the first image in the image
        // list, then the video cover. If all of them are empty, the icon view is left untouched.
        String appIconUrl = nativeAd.getAppIconUrl();
        if (TextUtils.isEmpty(appIconUrl) && null != nativeAd.getImageList() && nativeAd.getImageList().size() > 0) {
            appIconUrl = nativeAd.getImageList().get(0).getImageUrl();
        }
        if (TextUtils.isEmpty(appIconUrl) && null != nativeAd.getVideoCoverImage()) {
            appIconUrl = nativeAd.getVideoCoverImage().getImageUrl();
        }
        if (!TextUtils.isEmpty(appIconUrl)) {
            Glide.with(mContext)
                    .load(appIconUrl)
                    .into(mIcon);
        }
        Glide.with(mContext)
                .load(nativeAd.getAdSourceLogoUrl(0))
                .into(logo);

        // The close icon is left out of the click views, so tapping it closes the banner instead
        // of counting as an ad click.
        List<View> mClickViews = new ArrayList<>();
        mClickViews.add(mButton);
        mClickViews.add(logo);
        mClickViews.add(mIcon);
        mClickViews.add(mName);
        mClickViews.add(mDesc);

        mCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ksBanner.setVisibility(View.GONE);
                callBannerAdClosed();
            }
        });

        // registerViewForInteraction takes a ViewGroup, so the layout root must be one or this
        // cast throws.
        nativeAd.registerViewForInteraction((ViewGroup) ksBanner, mClickViews, adInteractionListener);

    }

    /**
     * Forwards Ks clicks and impressions to the mediation banner callbacks; the download-tip
     * dialog callbacks do nothing.
     */
    public KsNativeAd.AdInteractionListener adInteractionListener = new KsNativeAd.AdInteractionListener() {
        @Override
        public void onAdClicked(View view, KsNativeAd ksNativeAd) {
            callBannerAdClick();
        }

        @Override
        public void onAdShow(KsNativeAd ksNativeAd) {
            callBannerAdShow();
        }

        @Override
        public void onDownloadTipsDialogShow() {

        }

        @Override
        public void onDownloadTipsDialogDismiss() {

        }

        @Override
        public boolean handleDownloadDialog(DialogInterface.OnClickListener onClickListener) {
            return false;
        }


    };

    @Override
    public View getAdView() {
        return ksBanner;
    }

    public boolean isClientBidding() {
        return this.getBiddingType() == 1;
    }
}
