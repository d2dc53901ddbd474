// Stand-in for the Baidu (mobads) ad SDK: plain behaviour for the project's code, not the real SDK.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BaiduNativeManager {

    public interface FeedAdListener {
        void onNativeLoad(List<NativeResponse> responses);

        void onNativeFail(int code, String msg);
    }

    private final Context context;
    private final String adPlaceId;

    public BaiduNativeManager(Context context, String adPlaceId) {
        this.context = context;
        this.adPlaceId = adPlaceId;
    }

    // Fills one ad on the main looper; ad place id "0" (or none) gets no fill.
    public void loadFeedAd(RequestParameters parameters, final FeedAdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adPlaceId == null || "0".equals(adPlaceId.trim())) {
                listener.onNativeFail(40001, "no fill");
                return;
            }
            List<NativeResponse> responses = new ArrayList<>();
            responses.add(new NativeResponse(adPlaceId));
            listener.onNativeLoad(responses);
        });
    }
}
