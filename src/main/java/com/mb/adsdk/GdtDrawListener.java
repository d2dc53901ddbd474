/*
 * Handles the qq.e native unified load result for GdtDrawLoader and wires per-ad events to server
 * reports. On load it keeps the first ad in loader.adData and attaches an event listener. It then
 * hands the ad data to MbDrawListener with a null view, so the app does the rendering. An exposure
 * sends a create report followed, on success, by a show report, and a click sends a click report.
 * A load failure sends an error report and then fails the MbListener, while ad errors and status
 * changes are ignored.
 */
package com.mb.adsdk;

import android.text.TextUtils;

import com.mb.adsdk.interfaces.MbApiListener;
import com.mb.adsdk.interfaces.MbDrawListener;
import com.mb.adsdk.interfaces.MbListener;
import com.mb.adsdk.networks.request.AdRequest;
import com.mb.adsdk.networks.response.AdResponse;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.List;

public class GdtDrawListener implements NativeADUnifiedListener {
    public final GdtDrawLoader loader;
    public final MbListener listener;
    public final MbDrawListener drawListener;
    public final AdResponse response;
    public final AdResponse.AdSlots slots;

    public GdtDrawListener(GdtDrawLoader loader, AdResponse response, AdResponse.AdSlots slots, MbDrawListener drawListener, MbListener listener) {
        this.loader = loader;
        this.response = response;
        this.slots = slots;
        this.drawListener = drawListener;
        this.listener = listener;
    }

    @Override
    public void onNoAD(AdError adError) {
        AdRequest request = new AdRequest();
        request.setShowId(response.getShowId());
        request.setCode(String.valueOf(adError.getErrorCode()));
        request.setCodeNo(slots.getCodeNo());
        request.setPlacementId(response.getId());
        request.setAdSlotId(slots.getId());
        request.setMessage(adError.getErrorMsg());
        loader.caller.call(loader.api.error(request), null);
        listener.fail(adError.getErrorCode(), adError.getErrorMsg());
    }

    @Override
    public void onADLoaded(List<NativeUnifiedADData> list) {
        // Only the first entry is used, matching the single ad that GdtDrawLoader asks for. The
        // event listener is attached before onAdLoad hands the data to the app.
        loader.adData = list.get(0);
        loader.adData.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                // The network name comes from loader.nativeAd, while the extra info and eCPM come
                // from loader.adData. The part of the name before the first underscore becomes
                // adnName, so "abc_def" gives "abc". Without an underscore, adnName stays unset,
                // and the request id is added only when it is non-empty.
                AdRequest request = new AdRequest();
                String adnNetworkName = "";
                if (!TextUtils.isEmpty(loader.nativeAd.getAdNetWorkName())) {
                    adnNetworkName = loader.nativeAd.getAdNetWorkName();
                }
                if (adnNetworkName.contains("_")) {
                    String[] segments = adnNetworkName.split("_");
                    request.setAdnName(segments[0]); // 广告商id
                }
                if (loader.adData.getExtraInfo().isEmpty() == false && loader.adData.getExtraInfo().get("request_id") != null && TextUtils.isEmpty(loader.adData.getExtraInfo().get("request_id").toString()) == false) {
                    String reqId = loader.adData.getExtraInfo().get("request_id").toString();
                    request.setReqId(reqId);//请求id
                }
                request.setShowId(response.getShowId());
                request.setPlacementId(response.getId());
                request.setAdSlotId(slots.getId());
                request.setCodeNo(slots.getCodeNo());
                request.setEcpm(String.valueOf(loader.adData.getECPM()));
                // show is called only from create's success callback. drawListener.onAdShow below
                // fires immediately regardless of either network call.
                loader.caller.call(loader.api.create(request), new MbApiListener<Object>() {
                    @Override
                    public void onSuccess(Object obj, String message) {
                        AdRequest request = new AdRequest();
                        request.setShowId(response.getShowId());
                        loader.caller.call(loader.api.show(request), null);
                    }

                    @Override
                    public void onFailure(int code, String message) {

                    }
                });
                drawListener.onAdShow();
            }

            @Override
            public void onADClicked() {
                AdRequest request = new AdRequest();
                request.setShowId(response.getShowId());
                loader.caller.call(loader.api.click(request), null);
            }

            @Override
            public void onADError(AdError adError) {

            }

            @Override
            public void onADStatusChanged() {

            }
        });
        // The view argument is null because this path supplies only the ad data.
        drawListener.onAdLoad(null, loader.adData);
    }
}
