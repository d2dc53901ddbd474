/*
 * Loads and shows a single GDT native express ad and reports its lifecycle to the server. The
 * constructor builds the NativeExpressAD and starts the load at once. ExpressAdListener then takes
 * the callbacks: it keeps the latest view in expressView and renders it. It reports exposure
 * (create, then show), clicks and errors through api and requestCaller, keyed by response and
 * slots. Load and render failures go to MbListener.fail, while load, show and close go to the
 * MbFlowListener.
 */
package com.mb.adsdk;

import android.app.Activity;
import android.text.TextUtils;

import com.mb.adsdk.interfaces.MbApiListener;
import com.mb.adsdk.interfaces.MbFlowListener;
import com.mb.adsdk.interfaces.MbListener;
import com.mb.adsdk.networks.request.AdRequest;
import com.mb.adsdk.networks.response.AdResponse;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;

public class ExpressAdLoader {
    public NativeExpressAD expressAd;
    public NativeExpressADView expressView;

    /**
     * Each loader builds its own AdApi proxy from the shared Retrofit instance.
     */
    public AdApi api = RetrofitProvider.getRetrofit().create(AdApi.class);
    public RxApiCaller requestCaller = new RxApiCaller();

    public AdResponse response;
    public AdResponse.AdSlots slots;

    public ExpressAdLoader(Activity activity, AdResponse response, AdResponse.AdSlots slots, int width, MbFlowListener flowListener, MbListener mbListener) {
        this.response = response;
        this.slots = slots;
        ADSize adSize = new ADSize(width, -2);
        // The inner listener reads response and slots from this instance, so both are assigned
        // above, before the load starts.
        expressAd = new NativeExpressAD(activity, adSize, slots.getCodeNo(), new ExpressAdListener(flowListener, mbListener));
        expressAd.setVideoOption(new VideoOption.Builder().setAutoPlayPolicy(2).setAutoPlayMuted(false).build());
        // Asks for one ad; onADLoaded uses only the first view in the list.
        expressAd.loadAD(1);
    }


    public class ExpressAdListener implements NativeExpressAD.NativeExpressADListener {

        public MbFlowListener flowListener;
        public MbListener mbListener;

        public ExpressAdListener(MbFlowListener flowListener, MbListener mbListener) {
            this.flowListener = flowListener;
            this.mbListener = mbListener;
        }

        @Override
        public void onADExposure(NativeExpressADView adView) {
            AdRequest adRequest = new AdRequest();
            // Starting from "" and copying the name only when it is non-empty means contains()
            // below never sees a null name.
            String networkName = "";
            if (!TextUtils.isEmpty(expressAd.getAdNetWorkName())) {
                networkName = expressAd.getAdNetWorkName();
            }
            // adnName is set only when the name has an underscore, and then only to the part
            // before the first one. For example, "abc_def" gives "abc"; a name with no underscore
            // leaves adnName unset.
            if (networkName.contains("_")) {
                adRequest.setAdnName(networkName.split("_")[0]);
            }

            // request_id is sent only when the extra-info map is non-empty, holds it and the
            // value's string form is non-empty.
            if (!adView.getExtraInfo().isEmpty() && adView.getExtraInfo().get("request_id") != null && !TextUtils.isEmpty(adView.getExtraInfo().get("request_id").toString())) {
                adRequest.setReqId(adView.getExtraInfo().get("request_id").toString());
            }

            adRequest.setShowId(response.getShowId());
            adRequest.setPlacementId(response.getId());
            adRequest.setAdSlotId(slots.getId());
            // codeNo is the configured slot code, since this path has no mediation eCPM info.
            adRequest.setCodeNo(slots.getCodeNo());
            // The view's eCPM is sent as its decimal string; for example, 150 becomes "150".
            adRequest.setEcpm(String.valueOf(adView.getECPM()));
            // show carries only the showId and is sent only after create succeeds.
            requestCaller.call(api.create(adRequest), new MbApiListener<Object>() {
                @Override
                public void onSuccess(Object result, String msg) {
                    AdRequest adRequest = new AdRequest();
                    adRequest.setShowId(response.getShowId());
                    requestCaller.call(api.show(adRequest), null);
                }

                @Override
                public void onFailure(int errorCode, String errorMsg) {
                }
            });

            // The app is told of the show at once, without waiting for the reports, and with 0 as
            // the second argument.
            flowListener.onAdShow(adView,0);
        }

        @Override
        public void onADClicked(NativeExpressADView adView) {
            AdRequest adRequest = new AdRequest();
            adRequest.setShowId(response.getShowId());
            requestCaller.call(api.click(adRequest), null);
        }

        @Override
        public void onADClosed(NativeExpressADView adView) {
            flowListener.onAdDismiss(adView);
        }

        @Override
        public void onADLeftApplication(NativeExpressADView adView) {

        }

        @Override
        public void onADLoaded(List<NativeExpressADView> adViewList) {
            // Destroys the view kept from an earlier load before replacing it, so the loader holds
            // only one live view.
            if (expressView != null) {
                expressView.destroy();
            }
            // Takes the first view only, which matches the single ad asked for in loadAD(1).
            expressView = adViewList.get(0);
            // The app gets the view before render() is called, so it may add the view before
            // rendering ends in onRenderSuccess or onRenderFail.
            flowListener.onAdLoad(expressView);
            expressView.render();

        }

        @Override
        public void onNoAD(AdError error) {
            AdRequest adRequest = new AdRequest();
            adRequest.setShowId(response.getShowId());
            adRequest.setCode(String.valueOf(error.getErrorCode()));
            adRequest.setCodeNo(slots.getCodeNo());
            adRequest.setPlacementId(response.getId());
            adRequest.setAdSlotId(slots.getId());
            adRequest.setMessage(error.getErrorMsg());
            // The error report goes out first, then the app's fail callback, both with the SDK's
            // code and message.
            requestCaller.call(api.error(adRequest), null);
            mbListener.fail(error.getErrorCode(), error.getErrorMsg());
        }

        @Override
        public void onRenderFail(NativeExpressADView adView) {
            AdRequest adRequest = new AdRequest();
            adRequest.setShowId(response.getShowId());
            // Render failures use the fixed code 101 and the same message, in the server report
            // and in the fail callback.
            adRequest.setCode("101");
            adRequest.setCodeNo(slots.getCodeNo());
            adRequest.setPlacementId(response.getId());
            adRequest.setAdSlotId(slots.getId());
            adRequest.setMessage("优量汇渲染失败");
            requestCaller.call(api.error(adRequest), null);
            mbListener.fail(101, "优量汇渲染失败");
        }

        @Override
        public void onRenderSuccess(NativeExpressADView nativeExpressADView) {

        }
    }


}
