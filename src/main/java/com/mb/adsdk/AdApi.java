/*
 * Retrofit declarations of the ad server endpoints, each returning a Single of ParentResponse,
 * whose code, data and msg RxApiCaller unpacks. GET endpoints send their map entries as query
 * parameters, and POST endpoints send the request object as the body.
 */
package com.mb.adsdk;

import com.mb.adsdk.networks.request.AdDunRequest;
import com.mb.adsdk.networks.request.AdInitRequest;
import com.mb.adsdk.networks.request.AdRequest;
import com.mb.adsdk.networks.response.AdDunResponse;
import com.mb.adsdk.networks.response.AdResponse;
import com.mb.adsdk.networks.response.AdRewardResponse;
import com.mb.adsdk.networks.response.ParentResponse;

import io.reactivex.Single;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * API接口定义
 */
public interface AdApi {

    @GET("api/ad/placement")
    Single<ParentResponse<AdResponse>> placement(
            @QueryMap Map<String, String> params
    );

    @GET("api/ad/hasPlacement")
    Single<ParentResponse<AdResponse>> hasPlacement(
            @QueryMap Map<String, String> params
    );

    @POST("api/ad/init")
    Single<ParentResponse<AdResponse>> init(
            @Body AdInitRequest request
    );

    /**
     * Sent by the loaders here when an ad starts showing, with show id, placement, slot, code
     * number and eCPM; the interstitial path waits for this call to succeed before calling show.
     */
    @POST("api/ad/create")
    Single<ParentResponse<Object>> create(
            @Body AdRequest request
    );

    @POST("api/ad/show")
    Single<ParentResponse<Object>> show(
            @Body AdRequest request
    );

    @POST("api/ad/reward")
    Single<ParentResponse<AdRewardResponse>> reward(
            @Body AdRequest request
    );

    @POST("api/ad/click")
    Single<ParentResponse<Object>> click(
            @Body AdRequest request
    );

    /**
     * Receives load and play failures from the loaders here, and the response is never read
     * because they pass a null callback.
     */
    @POST("api/ad/error")
    Single<ParentResponse<Object>> error(
            @Body AdRequest request
    );

    @POST("api/dun")
    Single<ParentResponse<AdDunResponse>> dun(
            @Body AdDunRequest request
    );
}
