/*
 * Loads one native feed ad and shows it as a banner inside a view inflated from a fixed layout.
 * load inflates the view on the caller's thread, then requests feed ads from a task on a shared
 * executor. The first returned response fills the view in setBanner, which also wires close, click
 * and exposure events back to the mediation base class. getAdView hands that same view to the
 * framework; it stays null if the SDK class is missing before any load. A context that is not an
 * Activity fails the load.
 */
package com.mb.adsdk.gromoreadn;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.banner.MediationCustomBannerLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.mb.adsdk.AdUtils;
import com.mb.adsdk.R;
import com.mb.adsdk.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

public class BdCustomerBanner extends MediationCustomBannerLoader {

    private static final String TAG = BdCustomerBanner.class.getSimpleName();

    /**
     * Kept for Glide in setBanner, which runs later from the load callback.
     */
    private Context mContext;

    /**
     * Replaced on every load, then filled by setBanner and returned by getAdView.
     */
    private View bannerView;

    @Override
    public void load(final Context context, AdSlot adSlot, final MediationCustomServiceConfig mediationCustomServiceConfig) {

        // Without the SDK, the load returns with no success or failure callback and bannerView
        // keeps its previous value.
        if(!AdUtils.classExists("com.baidu.mobads.sdk.api.BDAdConfig")){
            return;
        }

        mContext = context;
        // Inflated with a null parent so the framework can attach it wherever it places the
        // banner.
        bannerView = ViewGroup.inflate(context, R.layout.ks_custom_banner, null);

        final Runnable task = new Runnable() {
            @Override
            public void run() {
                // A non-Activity context never reaches the SDK; it fails below with code 40000.
                if (context instanceof Activity) {

                    /** 创建广告位管理对象 */
                    BaiduNativeManager baiduNativeManager = new BaiduNativeManager(context, mediationCustomServiceConfig.getADNNetworkSlotId());

                    /** 创建自定义参数对象 */
                    RequestParameters.Builder builder = new RequestParameters.Builder()
                            .downloadAppConfirmPolicy(1);
                    RequestParameters parameters = builder.build();
                    baiduNativeManager.loadFeedAd(parameters, new BaiduNativeManager.FeedAdListener() {
                        @Override
                        public void onNativeLoad(List<NativeResponse> list) {
                            // A null or empty list is reported as failure code 9999; otherwise
                            // only the first response is used and any others are dropped.
                            if (list == null || list.isEmpty()) {
                                callLoadFail(9999, "没有返回数据");
                                return;
                            }
                            // setBanner runs before callLoadSuccess, so the view is fully bound by
                            // the time success is reported.
                            setBanner(list.get(0));
                            callLoadSuccess();
                        }

                        @Override
                        public void onNativeFail(int code, String msg) {
                            callLoadFail(code, msg);
                        }
                    });
                } else {
                    callLoadFail(40000, "context is not Activity");
                }
            }
        };
        // load returns at once; the outcome arrives only through the listener callbacks.
        ThreadUtils.executor.execute(task);
    }

    /**
     * Binds text, images and listeners from one response into bannerView, so it depends on the
     * inflation done earlier in load.
     */
    private void setBanner(NativeResponse nativeResponse){

        TextView mNameTV =  bannerView.findViewById(R.id.tv_name);
        TextView mInfoTV =  bannerView.findViewById(R.id.tv_desc);
        Button mBDownload =  bannerView.findViewById(R.id.bt_download);
        ImageView mCloseIV =  bannerView.findViewById(R.id.iv_close);
        ImageView mAdLogo =  bannerView.findViewById(R.id.iv_logo);
        ImageView mIconIV =  bannerView.findViewById(R.id.iv_icon);

        mNameTV.setText(nativeResponse.getBrandName());
        mInfoTV.setText(nativeResponse.getDesc());
        // Action type 2 gets the download label, and any other value gets the details label.
        mBDownload.setText(nativeResponse.getAdActionType() == 2 ? "立即下载" : "查看详情");

        mCloseIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing only hides the view and reports it through callBannerAdClosed; it is not
                // detached here.
                bannerView.setVisibility(View.GONE);
                callBannerAdClosed();
            }
        });

        //获取广告图标
        Glide.with(mContext)
                .load(nativeResponse.getIconUrl())
                .into(mIconIV);


        //获取百度logo
        Glide.with(mContext)
                .load(nativeResponse.getBaiduLogoUrl())
                .into(mAdLogo);
        // Taps on these views go to the SDK as ad clicks; the close icon is left out so that
        // tapping it closes the banner instead.
        ArrayList<View> clickViewList = new ArrayList<>();
        clickViewList.add(mBDownload);
        clickViewList.add(mAdLogo);
        clickViewList.add(mIconIV);
        clickViewList.add(mNameTV);
        clickViewList.add(mInfoTV);


        // Passed empty, so no view is registered as a creative view.
        List<View> creativeViewList =new ArrayList<>();

        nativeResponse.registerViewForInteraction(bannerView, clickViewList, creativeViewList, new NativeResponse.AdInteractionListener() {

            @Override
            public void adActReward(int rewardType) {

            }

            @Override
            public void adActRewardSuccess() {
            }

            // Only clicks and exposures are forwarded to the mediation layer; the other callbacks
            // do nothing.
            @Override
            public void onAdClick() {
                callBannerAdClick();
            }

            @Override
            public void onAdUnionClick() {

            }

            @Override
            public void onADExposed() {
                callBannerAdShow();
            }

            @Override
            public void onADExposureFailed(int reason) {
            }

            @Override
            public void onADStatusChanged() {
            }
        });

    }


    @Override
    public View getAdView() {
        return bannerView;
    }

    /**
     * True only when getBiddingType returns 1; any other value gives false.
     */
    public boolean isClientBidding() {
        return getBiddingType() == 1;
    }
}
